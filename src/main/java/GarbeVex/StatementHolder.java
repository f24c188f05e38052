package GarbeVex;

/** Holds the statement a step works on. */
public class StatementHolder {
    private final SqlStatement statement;

    public StatementHolder(SqlStatement statement) {
        this.statement = statement;
    }

    public SqlStatement getStatement() {
        return statement;
    }
}
