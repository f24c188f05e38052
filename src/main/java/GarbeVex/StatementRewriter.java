/*
 * Base for rewriters that act on a whole statement: rewrite casts the node to a statement, asks
 * the subclass's isApplicable, and only then calls apply with the same context. The two helpers
 * serve isApplicable checks. isCriteriaTarget tests for a select with WHERE or HAVING, and updates
 * pass too because UpdateStatement extends SelectStatement. hasNestedStatements tests for any
 * nested statement.
 */
package GarbeVex;

import java.util.List;

/** BaseRewriter in the shape apply(statement, context) for the statements it finds applicable. */
public abstract class StatementRewriter extends BaseRewriter {
    protected final DriverConnection connection;

    protected StatementRewriter(RewriteKind kind, DriverConnection connection, List<Exception> errors) {
        super(kind, errors);
        this.connection = connection;
    }

    protected abstract boolean isApplicable(SqlStatement statement);

    public abstract void apply(SqlStatement statement, RewriteContext context);

    /** A SELECT or UPDATE with a WHERE or HAVING condition. */
    protected boolean isCriteriaTarget(SqlStatement statement) {
        return statement instanceof SelectStatement
                && (((SelectStatement) statement).getWhere() != null || ((SelectStatement) statement).getHaving() != null);
    }

    protected boolean hasNestedStatements(SqlStatement statement) {
        return !QueryUtils.nestedStatements(statement).isEmpty();
    }

    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        // The node must be a SqlStatement, or the cast throws ClassCastException.
        if (isApplicable((SqlStatement) node))
            apply((SqlStatement) node, context);
    }
}
