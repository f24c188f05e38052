package GarbeVex;

/** SQL dialects of the providers and how each quotes names. */
enum DialectKind {
    MYSQL('`');

    private final char quote;

    DialectKind(char quote) {
        this.quote = quote;
    }

    DialectKind createDialect() {
        return this;
    }

    String quote(String name) {
        return quote + name.replace(String.valueOf(quote), "" + quote + quote) + quote;
    }
}
