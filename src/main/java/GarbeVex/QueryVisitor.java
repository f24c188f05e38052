package GarbeVex;

import java.util.List;

/** BaseRewriter in the shape visit(node, provider, context). */
public abstract class QueryVisitor extends BaseRewriter {
    protected QueryVisitor(QueryVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    public abstract void visit(QueryNode node, DataProvider provider, VisitContext context) throws Exception;

    /**
     * Hands the context's provider to visit and ignores the callback, so a subclass only has to
     * write visit.
     */
    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        visit(node, context.getProvider(), context);
    }
}
