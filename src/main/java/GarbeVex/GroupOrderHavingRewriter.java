/*
 * Rewrites one clause of a SELECT, chosen at construction as GROUP BY, ORDER BY or HAVING, so that
 * column references naming a select item are replaced by a column built from that item without a
 * table qualifier. rewrite descends into both sides of set operations, leaves statements without a
 * FROM or with an empty target clause alone, and collects the named select items. It then passes
 * each clause expression to ExpressionRewriter.apply with the inner AliasResolver as the rule, and
 * the resolver does the matching and building. The resolver is given the current select list
 * before each apply.
 */
package GarbeVex;

import java.util.List;

/**
 * Replaces GROUP BY, ORDER BY or HAVING references to select items with columns built
 * from the matching select item.
 * [pre]
 *             SELECT 1 AS a, count(l2.id) AS d FROM lineitem AS l2 GROUP BY a
 * [/pre]
 */
public final class GroupOrderHavingRewriter extends BaseRewriter {
    /**
     * Fixed for each instance, and the resolver gets the same value, so one instance only ever
     * rewrites one kind of clause.
     */
    private final ClauseType mode;
    /**
     * Created once and reused across statements; its select list is overwritten by each rewrite
     * call that gets past the early returns.
     */
    private final AliasResolver aliaser;
    public GroupOrderHavingRewriter(BaseRewriter parent, List<Exception> errors, ClauseType mode) {
        super(parent, errors);
        this.mode = mode;
        this.aliaser = new AliasResolver(this.mode);
    }

    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        // Nodes that are not query statements are left unchanged. Set operations recurse into each
        // side, so the SELECT branches of nested set operations are reached.
        if (!(node instanceof QueryStatement))
            return;
        if (node instanceof SetOperation) {
            SetOperation operation = (SetOperation) node;
            rewrite(operation.getLeft(), context, callback);
            rewrite(operation.getRight(), context, callback);
            return;
        }

        SelectStatement statement = (SelectStatement)node;

        // Statements without a FROM are returned before the handler runs.
        if ((statement.getFrom() == null))
            return;

        new ErrorCollectingHandler(this, errors, context, callback).processSafely(node);

        // There is nothing to do when the clause this instance handles is empty; for HAVING that
        // means there is no condition at all.
        if (this.mode == ClauseType.GROUPBY && statement.getGroupBy().size() == 0)
            return;

        if (this.mode == ClauseType.ORDERBY && statement.getOrderBy().size() == 0)
            return;

        if (this.mode == ClauseType.HAVING && statement.getHaving() == null)
            return;

        // Only select items with a name go into the list, so unnamed expressions can never be
        // matched by alias or column name.
        ExpressionList selectItems = new ExpressionList();

        for (SelectItem item : statement.getSelectList()) {
            if (item.hasName())
                selectItems.add(item);
        }

        aliaser.setSelectList(selectItems);

        if (this.mode == ClauseType.GROUPBY) {
                    // Replace references to select items.
                    // Example:
                    // SELECT 1 AS a, count(l2.id) AS d FROM lineitem AS l2 GROUP BY a
                    //
                    ExpressionList groupByItems = statement.getGroupBy();

                    // Trace of the example: GROUP BY a is a ColumnRef with no table, so the
                    // resolver compares it with aliases. If the item 1 AS a has a name and is in
                    // the list, a column built from that item without a qualifier is returned.
                    for (int count = 0; count < groupByItems.size(); count++) {
                        Expression expression = (Expression)groupByItems.get(count);
                        Expression rewriteExp = ExpressionRewriter.apply(expression,
                                null, aliaser);
                        // The slot is written only when apply returned a different object,
                        // compared by identity.
                        if( rewriteExp != groupByItems.get(count)) {
                            groupByItems.set(count, rewriteExp);
                        }
                    }
                    // The list is stored again with the statement's existing GROUP BY flag, so
                    // that flag is kept.
                    statement.setGroupBy(groupByItems, statement.getGroupByFlag());
                }

        if (this.mode == ClauseType.ORDERBY) {
            // Replace references to select items.
            // Example:
            // SELECT 1 AS a, count(l2.id) AS d FROM lineitem AS l2 ORDER BY a
            //
            ExpressionList orderByItems = statement.getOrderBy();

            for (int count = 0; count < orderByItems.size(); count++) {
                OrderItem orderByItem = (OrderItem) orderByItems.get(count);
                Expression expression = orderByItem.getExpression();

                Expression rewriteExp = ExpressionRewriter.apply(expression,
                        null, aliaser);
                // An OrderItem is rebuilt only on change, copying direction, NULLS order and
                // collation, so that only the expression differs.
                if( rewriteExp != expression) {
                    OrderItem orderByColumn = new OrderItem(rewriteExp, orderByItem.getDirection(), orderByItem.getNullsOrder(), orderByItem.getCollation());
                    orderByItems.set(count, orderByColumn);
                }
            }
            statement.setOrderBy(orderByItems);
        }

        if (this.mode == ClauseType.HAVING) {
                    // Replace references to select items in the HAVING condition.
                    Condition having = statement.getHaving();

                    // The rewritten expression is cast back to Condition before it is stored as
                    // the new HAVING clause.
                    Condition exp = (Condition) ExpressionRewriter.apply(having, null, aliaser);
                    statement.setHaving(exp);
                }
            }

    /**
     * Replacement rule that maps a column reference to the first named select item it refers to;
     * setSelectList has to be called before matches or replace iterate the list.
     */
    class AliasResolver implements ReplacementRule {
        private ExpressionList<SelectItem> selectList;

        public void setSelectList(ExpressionList<SelectItem> selectItems) {
            selectList = selectItems;
        }
        private final ClauseType mode;
        public AliasResolver(ClauseType mode) {
            this.mode = mode;
        }
        /**
         * A qualified reference matches an item whose table has the same name and whose name
         * equals the column name; an unqualified one matches only by alias. In GROUP BY mode only
         * calls with a null item can match, while ORDER BY and HAVING ignore item. The first
         * matching select item ends the search.
         */
        @Override
        public boolean matches(Expression other, Expression item) {
            // column ref matching a select item by table and column, or by alias
            // [pre]  SELECT 1 AS a, count(l2.id) AS d FROM lineitem AS l2 GROUP BY a  [/pre]

            if (other instanceof ColumnRef && ( (item == null && mode == ClauseType.GROUPBY) || (mode == ClauseType.ORDERBY) || (mode == ClauseType.HAVING) )) {
                String columnName = ((ColumnRef) other).getColumnName();
                TableRef tableRef = ((ColumnRef)other).getTable();
                for (SelectItem selectItem : this.selectList) {
                    String aliasName = selectItem.getAlias();
                    if (tableRef != null) {
                        TableRef tableRefOfSelectItem = selectItem.getTable();
                        if (tableRefOfSelectItem != null) {
                            if (SettingsUtil.areEqual(tableRef.getName(), tableRefOfSelectItem.getName()) &&
                                    SettingsUtil.areEqual(columnName, selectItem.getName()))
                                return true;
                        }
                    } else if (SettingsUtil.areEqual(aliasName, columnName))
                        return true;
                }
            }
            return false;
        }

        @Override
        public Expression replace(Expression other, Expression item) {
            // Repeats the search done in matches and casts without a check, so other must be a
            // ColumnRef. The column is built from the first matching select item, with its
            // qualifier cleared.
            String columnName = ((ColumnRef)other).getColumnName();
            TableRef tableRef = ((ColumnRef)other).getTable();
            for (SelectItem selectItem : this.selectList) {
                String aliasName = selectItem.getAlias();
                if (tableRef != null) {
                    TableRef tableRefOfSelectItem = selectItem.getTable();
                    if (tableRefOfSelectItem != null) {
                        if (SettingsUtil.areEqual(tableRef.getName(), tableRefOfSelectItem.getName()) &&
                                SettingsUtil.areEqual(columnName, selectItem.getName())) {
                            return new ColumnBuilder().from(selectItem).
                                    withQualifier(null).
                                    build();
                        }
                    }
                } else if (SettingsUtil.areEqual(aliasName, columnName)) {
                    return new ColumnBuilder().from(selectItem).
                            withQualifier(null).
                            build();
                }

            }
            // When nothing matches, the original reference object is returned, so the caller's
            // identity check sees no change.
            return other;
        }
    }
}
