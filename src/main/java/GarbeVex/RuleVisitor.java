package GarbeVex;

import java.util.List;

/** BaseRewriter in the shape of a rule: apply(node, context) to each statement it accepts. */
public abstract class RuleVisitor extends BaseRewriter {
    protected final DataProvider provider;

    protected RuleVisitor(RewriteKind kind, DataProvider provider, List<Exception> errors) {
        super(kind, errors);
        this.provider = provider;
    }

    public abstract void apply(QueryNode node, VisitContext context) throws Exception;

    protected abstract boolean accepts(QueryNode node);

    /** Whether the statement is one the rule works on: one with joins (NestedJoin is the only rule). */
    protected boolean matches(QueryNode node) {
        return node instanceof JoinNode && !((JoinNode) node).getJoins().isEmpty();
    }

    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        if (rewriteSides(node, context, callback))
            return;
        new ErrorCollectingHandler(this, errors, context, callback).processSafely(node);
        if (accepts(node))
            apply(node, context);
    }
}
