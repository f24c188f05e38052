package GarbeVex;

/** The SQL dialects of the providers. */
enum DialectKind {
    MYSQL;

    DialectKind createDialect() {
        return this;
    }
}
