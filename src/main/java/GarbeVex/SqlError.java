/*
 * Holds one MySQL-style error as code, SQL state and message. GENERAL is the default error, and
 * withMessage derives a new error with the same code and state but different text.
 */
package GarbeVex;

/** A MySQL error: code, SQL state and message. */
class SqlError {
    static final SqlError GENERAL = new SqlError(1105, "HY000", "Unknown error");

    final int code;
    final String state;
    final String message;

    SqlError(int code, String state, String message) {
        this.code = code;
        this.state = state;
        this.message = message;
    }

    SqlError withMessage(String text) {
        return new SqlError(code, state, text);
    }
}
