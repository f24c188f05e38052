package GarbeVex;

import java.util.List;

/**
 * Visitor that resolves object names.
 */
final class ObjectNameResolveVisitor extends BaseVisitor {
    /**
     * Creates an object name resolve visitor.
     *
     * @param context The visitor context.
     * @param errors  An error list.
     */
    public ObjectNameResolveVisitor(VisitorContext context, List<Exception> errors) {
        super(RewriteKind.ResolveObjectNames, context, errors);
    }

    /**
     * Visit a statement.
     *
     * @param statement Statement to visit.
     * @param callback  A callback for handling events.
     */
    @Override
    public void visit(Statement statement, VisitorCallback callback) {
        new ObjectNameResolver(null, errors)
                .resolve(statement, context, callback);
    }

    @Override
    protected boolean accepts(Statement statement) {
        return isQueryStatement(statement)
                || isDataStatement(statement);
    }
}
