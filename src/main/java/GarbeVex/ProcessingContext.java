package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewrite pipeline and what its rewriters share: the table names of the catalog and the
 * connection's options. Made as a RewriteContext; VisitorContext and VisitContext are the names
 * between. Entry: {@code new RewriteContext(provider, options).rewrite(statement)}.
 */
public abstract class ProcessingContext {
    private final DataProvider provider;
    private final ConnectionOptions options;

    protected ProcessingContext(DataProvider provider, ConnectionOptions options) {
        this.provider = provider;
        this.options = options;
    }

    public DataProvider getProvider() {
        return provider;
    }

    public ConnectionOptions getOptions() {
        return options;
    }

    /**
     * Runs every rewriter in order on a SELECT, set operation or UPDATE, changing it in place; other
     * statements pass unchanged. Returns the errors the rewriters collected.
     */
    public List<Exception> rewrite(SqlStatement statement) {
        List<Exception> errors = new ArrayList<>();
        if (!(statement instanceof QueryStatement))
            return errors;
        RewriteContext context = (RewriteContext) this;
        BaseRewriter[] rewriters = {
                new ObjectNameResolveVisitor(context, errors),
                new AggregateRewriter(null, errors),
                new GroupOrderHavingRewriter(null, errors, ClauseType.GROUPBY),
                new GroupOrderHavingRewriter(null, errors, ClauseType.ORDERBY),
                new GroupOrderHavingRewriter(null, errors, ClauseType.HAVING),
                new NumberLiteralVisitor(null, errors),
                new NestedJoinVisitor(provider, errors),
                new CriteriaExecutor(provider, options, errors) };
        for (BaseRewriter rewriter : rewriters) {
            try {
                rewriter.rewrite(statement, context, new RewriteCallback(null, statement));
            } catch (Exception e) {
                errors.add(e);
            }
        }
        return errors;
    }
}
