package GarbeVex;

/** Base of all statements (Statement, BaseStatement, QueryNode are its other names). */
public abstract class SqlStatement extends Expression implements QueryNode {
    protected ParseOptions options;
    protected StatementType type;

    protected SqlStatement(ParseOptions options) {
        this.options = options;
    }

    public StatementType getType() {
        return type;
    }

    /** The FROM (or UPDATE) table; null for statements without one. */
    public TableRef getTableReference() {
        return null;
    }

    public String getTableName() {
        TableRef table = getTableReference();
        return table == null ? null : table.getName();
    }

    public void accept(StatementVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
    }
}
