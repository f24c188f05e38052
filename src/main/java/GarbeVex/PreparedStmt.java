/*
 * PreparedStmt holds only the connection and the SQL text. Nothing is parsed ahead of time, so
 * each execute call binds, parses and rewrites again from the text, and no state carries over
 * between calls.
 */
package GarbeVex;

/**
 * SQL text prepared on a connection. Each execute binds the `?` parameters by name (@1, @2, ...),
 * parses, runs the rewrite pipeline and runs the statement: a query gives rows, an UPDATE its
 * affected count, USE switches the current database.
 */
public class PreparedStmt {
    private final DbConnection connection;
    private final String sql;

    public PreparedStmt(DbConnection connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    public ResultCursor execute(ParamList pars) throws QueryException {
        SqlStatement statement;
        try {
            // Parameters are put into the text before tokenizing, so the parser sees the bound
            // values rather than placeholders. A runtime failure in either step is rethrown as the
            // error ErrorFactory.wrap builds.
            statement = new SqlTokenizer(ConfigParser.bindParameters(sql, pars), connection.getOptions()).parseStatement();
        } catch (RuntimeException e) {
            throw ErrorFactory.wrap(e);
        }
        // USE only changes the catalog of the connection. It returns a cursor with count 0 and
        // skips the rewrite pipeline.
        if (statement instanceof UseStatement) {
            connection.setCatalog(((UseStatement) statement).getDbName());
            return new ResultCursor(0);
        }
        if (statement instanceof CreateDatabaseStatement) {
            throw ErrorFactory.create(ErrorBuilder.withMessage(
                    "CREATE DATABASE is supported only by the remoting server (MySqlServer), not on a JDBC connection.")
                    .category(ErrorCategory.SQL).build());
        }
        QuerySpec spec = new QuerySpec(statement, pars);
        // The pipeline runs before the UPDATE check, so updates and queries are both rewritten,
        // and its first collected error is thrown.
        QuerySpec.prepare(spec, connection, connection.getOptions());
        if (statement.getType() == StatementType.UPDATE) {
            ExecutionContext context = new ExecutionContext();
            context.put("connection", connection);
            context.put("QUERY", spec);
            context.run(new UpdateExecutor());
            Param affected = context.getVariables().find("@affectedrows");
            // The executor reports the affected count as the variable @affectedrows. When it is
            // absent the result is -1; for example "3" gives 3.
            return new ResultCursor(affected == null ? -1 : Integer.parseInt(affected.getValue().toString()));
        }
        return new SelectExecutor(connection, pars).run((QueryStatement) spec.getQuery());
    }

    public void close() {
    }
}
