package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the rewriters and visitors of the pipeline (QueryVisitor, RuleVisitor, BaseVisitor and
 * StatementRewriter give it the shapes their subclasses use). Nested statements reach it through
 * process().
 */
public abstract class BaseRewriter implements ElementProcessor {
    protected final List<Exception> errors;

    protected BaseRewriter() {
        this((BaseRewriter) null, new ArrayList<>());
    }

    /** The parent is the callers' shape only: no rewriter reads it, so it is not kept. */
    protected BaseRewriter(BaseRewriter parent, List<Exception> errors) {
        this.errors = errors;
    }

    /** The kind names the rewrite for the callers; each rewriter's class already fixes what it does. */
    protected BaseRewriter(RewriteKind kind, List<Exception> errors) {
        this.errors = errors;
    }

    /** By default the conditions (WHERE, HAVING) of a SELECT or UPDATE pass through transform(). */
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        if (node instanceof SelectStatement) {
            SelectStatement statement = (SelectStatement) node;
            if (statement.getWhere() != null)
                statement.setWhere(transform(statement.getWhere()));
            if (statement.getHaving() != null)
                statement.setHaving(transform(statement.getHaving()));
        }
    }

    /** Rewrites both sides of a set operation; false for any other node. */
    protected boolean rewriteSides(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        if (!(node instanceof SetOperation))
            return false;
        rewrite(((SetOperation) node).getLeft(), context, callback);
        rewrite(((SetOperation) node).getRight(), context, callback);
        return true;
    }

    protected Condition transform(Condition expr) throws Exception {
        return expr;
    }

    @Override
    public void process(XmlElement element, ProcessingContext context, RowState row) throws Exception {
        rewrite((QueryNode) element, (RewriteContext) context, (RewriteCallback) row);
    }
}
