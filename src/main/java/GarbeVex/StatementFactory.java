package GarbeVex;

/** Prepares SQL text to run on a connection. */
public class StatementFactory {
    /** The mode is 1 (run the text as given); it is the only mode. */
    public PreparedStmt prepare(DbConnection connection, int mode, String sql) {
        return new PreparedStmt(connection, sql);
    }
}
