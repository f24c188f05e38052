package GarbeVex;

/** Checks that a database name follows (USE name). */
final class DbNameParser {
    private DbNameParser() {
    }

    static void parse(Statement statement, TokenStream stream) {
        if (stream.peek().isEnd())
            throw stream.createError(Messages.format("A database name is expected at position {0}", stream.getPosition()));
    }
}
