package GarbeVex;

import java.util.List;

/** A parsed statement about to run, with the values of its parameters (@1, @2, ... in order). */
public class QuerySpec implements Cloneable {
    private SqlStatement statement;
    private final ParamList parameters;

    public QuerySpec(SqlStatement statement) {
        this(statement, new ParamList());
    }

    public QuerySpec(SqlStatement statement, ParamList parameters) {
        this.statement = statement;
        this.parameters = parameters;
    }

    /** Runs the rewrite pipeline on the statement, with the connection's table names and settings. */
    public static void prepare(QuerySpec spec, DbConnection connection, ParseOptions options) throws QueryException {
        List<Exception> errors = new RewriteContext(connection, connection).rewrite(spec.statement);
        if (!errors.isEmpty()) {
            throw ErrorFactory.wrap(errors.get(0));
        }
    }

    /** The statement as a SELECT (an UPDATE is one with assignments). */
    public SelectStatement getStatement() {
        return (SelectStatement) statement;
    }

    public SqlStatement getQuery() {
        return statement;
    }

    public ParamList getParamList() {
        return parameters;
    }

    /** The parameter values in order. */
    public ItemList<Value> getParameters() {
        ItemList<Value> values = new ItemList<>();
        for (Param p : parameters) {
            values.add(new Value(p.getValue()));
        }
        return values;
    }

    public SetClause getSetClause() {
        return new SetClause();
    }

    /** The SET part of an UPDATE: its assigned columns. */
    public class SetClause {
        public ItemList<ColumnRef> getItems() {
            return getStatement().getAssignments();
        }
    }

    @Override
    public Object clone() {
        try {
            QuerySpec copy = (QuerySpec) super.clone();
            copy.statement = (SqlStatement) statement.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new DriverException(e);
        }
    }
}
