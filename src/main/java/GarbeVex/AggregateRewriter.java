package GarbeVex;

import java.util.List;

/**
 * Statements that query no table lose their table, joins, HAVING, GROUP BY and ORDER BY.
 * Otherwise aggregate calls in the select list whose argument is a constant are replaced
 * by that constant, and COUNT(DISTINCT constant) is replaced by 1.
 */
class AggregateRewriter extends BaseRewriter {
    /**
     * Parent and error list are passed unchanged to BaseRewriter; errors from nested handlers are
     * collected in that shared list.
     */
    public AggregateRewriter(BaseRewriter parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        // Only query statements are rewritten; other nodes are left as they are.
        if (!(node instanceof QueryStatement))
            return;
        // Each side of a set operation is rewritten on its own, recursing until plain SELECT
        // statements are reached.
        if (node instanceof SetOperation) {
            SetOperation operation = (SetOperation)node;
            rewrite(operation.getLeft(), context, callback);
            rewrite(operation.getRight(), context, callback);
            return;
        }
        SelectStatement statement = (SelectStatement)node;
        // Nested parts of the statement are processed before this level's select list, so inner
        // queries are rewritten first.
        new ErrorCollectingHandler(this, errors, context, callback).processSafely(statement);

        // A statement counts as table-less either by structure or by naming the configured
        // placeholder table.
        if (QueryUtils.hasNoTable(statement) || SettingsUtil.areEqual("NO_TABLE_QUERY_TABLE", statement.getTableName())) {
            statement.setFrom(null);
            statement.setJoins(new ExpressionList<TableRef>());
            statement.setHaving(null);
            // The grouping flag is cleared together with the empty GROUP BY list.
            statement.setGroupBy(new ExpressionList<Expression>(), false);
            statement.setOrderBy(new ExpressionList<OrderItem>());
            return;
        }
        ExpressionList selectItems = statement.getSelectList();
        // Items are replaced in place by index, so the list size and the positions of other items
        // do not change.
        for(int i = 0; i < selectItems.size(); i++) {
            SelectItem item = (SelectItem) selectItems.get(i);
            if (item instanceof FunctionCall) {
                FunctionCall call = (FunctionCall) item;
                String name = call.getName();
                boolean keepCall = false;
                if (SettingsUtil.areEqual("SUM", SettingsUtil.normalize(name))) {
                    // SUM(<expression>) is not rewritten to a constant.
                    keepCall = true;
                }
                ExpressionList params = call.getArguments();
                // COUNT and COUNT_BIG are never handed to the generic replacement below, because
                // keepCall is set for every COUNT that reaches it.
                if (SettingsUtil.areEqual("COUNT", SettingsUtil.normalize(name)) ||
                        SettingsUtil.areEqual("COUNT_BIG", SettingsUtil.normalize(name))) {
                    // Assumes COUNT has at least one argument; an empty argument list fails here.
                    Expression exp = (Expression) params.get(0);
                    // COUNT(DISTINCT <constant>) becomes the number 1.
                    // Any other COUNT is not rewritten.
                    if ((exp instanceof FunctionCall)) {
                        FunctionCall distFunc = (FunctionCall)exp;
                        if (SettingsUtil.areEqual("DISTINCT", distFunc.getName())) {
                            ExpressionList functionParams = distFunc.getArguments();
                            if (functionParams.get(0) instanceof ValueExpr) {
                                LiteralValue one = new LiteralValue(TokenType.NUMBER, "1");
                                // The alias is kept, so outer references to the column still
                                // resolve.
                                selectItems.set(i, new AliasedExpr(call.getAlias(), new ValueExpr(one)));
                                continue;
                            }
                        }
                    }
                    keepCall = true;
                }
                // Replace the aggregate call by its constant argument.
                if (!keepCall && (AggregateFunctions.contains(name))) {
                    if (params.size() > 0) {
                        if (params.get(0) instanceof ValueExpr) {
                            selectItems.set(i, new AliasedExpr(call.getAlias(), (ValueExpr)params.get(0)));
                        }
                    }
                }
            }
        }
    }
}
