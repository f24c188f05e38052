/*
 * Sends a rewrite to visit only when the node is a statement that the subclass accepts. It also
 * gives subclasses two tests that split statements into queries and UPDATE statements by their
 * type.
 */
package GarbeVex;

import java.util.List;

/** BaseRewriter in the shape visit(statement, callback), holding the context it was made with. */
public abstract class BaseVisitor extends BaseRewriter {
    protected final VisitorContext context;

    protected BaseVisitor(RewriteKind kind, VisitorContext context, List<Exception> errors) {
        super(kind, errors);
        this.context = context;
    }

    public abstract void visit(Statement statement, VisitorCallback callback) throws Exception;

    protected abstract boolean accepts(Statement statement);

    protected boolean isQueryStatement(Statement statement) {
        // A QueryStatement of type UPDATE counts as a data statement, not a query, so the two
        // tests never hold together.
        return statement instanceof QueryStatement && statement.getType() != StatementType.UPDATE;
    }

    protected boolean isDataStatement(Statement statement) {
        return statement.getType() == StatementType.UPDATE;
    }

    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        // Nodes that are not statements, or that accepts refuses, stay unchanged, and
        // BaseRewriter's rewriting of WHERE and HAVING does not run here.
        if (node instanceof Statement && accepts((Statement) node))
            visit((Statement) node, callback);
    }
}
