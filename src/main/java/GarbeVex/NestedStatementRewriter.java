package GarbeVex;

import java.util.List;

/** Minimizes the criteria of the statements nested in a statement (each with its own nested ones). */
final class NestedStatementRewriter {
    private final List<Exception> errors;

    NestedStatementRewriter(BaseRewriter parent, List<Exception> errors) {
        this.errors = errors;
    }

    void rewriteNested(SqlStatement statement, DriverConnection connection, RewriteContext context) {
        CriteriaExecutor executor = new CriteriaExecutor(connection, context == null ? null : context.getOptions(), errors);
        for (XmlElement nested : QueryUtils.nestedStatements(statement))
            executor.apply((SqlStatement) nested, context);
    }
}
