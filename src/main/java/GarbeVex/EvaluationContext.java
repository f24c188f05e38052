package GarbeVex;

/** What a scalar function may look at while it is evaluated: the connection it runs for. */
public class EvaluationContext {
    private final DbConnection connection;

    public EvaluationContext(DbConnection connection) {
        this.connection = connection;
    }

    public DbConnection getConnection() {
        return connection;
    }
}
