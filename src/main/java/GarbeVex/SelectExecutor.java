/*
 * Executes one parsed query by fetching raw rows through the connection's resolver and doing all
 * relational work in memory. run splits a UNION into two fresh executors; a single SELECT goes to
 * select. select loads the table's columns into columnIndex, validates every name, fetches rows
 * narrowed by the WHERE's top-level equalities and converts their text to typed values. It then
 * filters, groups, sorts, de-duplicates, pages and types the result. table and columnIndex belong
 * to the one statement an instance runs, so each nested statement and each UNION side gets its own
 * executor, sharing only the connection and parameters.
 */
package GarbeVex;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Runs a SELECT, or a UNION of SELECTs, on one table or view of the service. The catalog fetches
 * the rows (a view takes its keys and parameters from the WHERE's column = value equalities);
 * WHERE, GROUP BY with COUNT/SUM/MIN/MAX/AVG, HAVING, ORDER BY, DISTINCT, LIMIT/OFFSET and the
 * scalar functions of the SqlFunction registry are evaluated here.
 */
class SelectExecutor {
    private final DbConnection connection;
    private final ParamList parameters;
    /**
     * Set by select only when there is a FROM; stays null otherwise, which picks the shorter "not
     * found" message in validate.
     */
    private String table;
    /**
     * Table column name to its position in each row array, looked up case-insensitively; stays
     * empty without FROM, so every bare column name there must be an alias.
     */
    private final Map<String, Integer> columnIndex = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Keyed by node identity rather than equals, so each subquery node runs once per executor
     * however many rows test it.
     */
    private final Map<SqlStatement, List<Object[]>> nestedRows = new IdentityHashMap<>();

    /** What an expression is evaluated on: a row, its group (null outside grouping), the select items aliases may name. */
    private static final class Scope {
        final Object[] row;
        final List<Object[]> group;
        /**
         * Null items turns off alias lookup; eval passes null when it evaluates an alias's
         * expression, so an alias naming another alias, or itself, fails instead of recursing.
         */
        final List<Expression> items;

        Scope(Object[] row, List<Object[]> group, List<Expression> items) {
            this.row = row;
            this.group = group;
            this.items = items;
        }
    }

    SelectExecutor(DbConnection connection, ParamList parameters) {
        this.connection = connection;
        this.parameters = parameters;
    }

    ResultCursor run(QueryStatement query) throws QueryException {
        try {
            if (query instanceof SetOperation) {
                SetOperation op = (SetOperation) query;
                // Each side runs in its own executor because select overwrites table and
                // columnIndex; the result takes the left side's column names and types.
                ResultCursor left = new SelectExecutor(connection, parameters).run(op.getLeft());
                ResultCursor right = new SelectExecutor(connection, parameters).run(op.getRight());
                if (left.getColumns().size() != right.getColumns().size()) {
                    throw error("The queries of a UNION must have the same number of columns.");
                }
                // Both sides' rows are concatenated; plain UNION then keeps only first
                // occurrences, while UNION ALL keeps all, e.g. 3 left rows and 2 right rows give 5
                // rows.
                List<Object[]> rows = new ArrayList<>(left.getRows());
                rows.addAll(right.getRows());
                return new ResultCursor(left.getColumns(), op.isAll() ? rows : distinct(rows));
            }
            return select((SelectStatement) query);
        } catch (RuntimeException e) {
            throw ErrorFactory.wrap(e);
        }
    }

    private ResultCursor select(SelectStatement s) throws QueryException {
        List<ColumnInfo> tableColumns = Collections.emptyList();
        List<Object[]> rows = new ArrayList<>();
        if (s.getFrom() == null) {
            // With no FROM a single empty row stands in, so SELECT 1 + 1 yields exactly one row
            // and any WHERE is tested once.
            rows.add(new Object[0]);
        } else {
            // Derived tables and joins are refused, so only a plain single table name reaches the
            // resolver.
            if (s.getFrom().getStatement() != null || !s.getJoins().isEmpty()) {
                throw error("Only queries on one table or view are supported.");
            }
            table = s.getTableName();
            tableColumns = connection.getResolver().getColumnList(table);
            for (int i = 0; i < tableColumns.size(); i++) {
                columnIndex.put(tableColumns.get(i).getName(), i);
            }
        }
        List<Expression> items = new ArrayList<>();
        for (Expression item : s.getColumns()) {
            // * expands to every table column in declared order; without FROM the column list is
            // empty, so * adds nothing.
            if (item instanceof ColumnRef && "*".equals(item.getName())) {
                for (ColumnInfo c : tableColumns) {
                    items.add(new ColumnRef(null, c.getName()));
                }
            } else {
                items.add(item);
            }
        }
        // names are checked before any row is read, so a bad name fails on an empty table too
        for (Expression item : items) {
            validate(item, null);
        }
        // WHERE gets no items, so aliases can't be named there, while GROUP BY, HAVING and ORDER
        // BY may name them.
        validate(s.getWhere(), null);
        for (Expression e : s.getGroupBy()) {
            validate(e, items);
        }
        validate(s.getHaving(), items);
        for (OrderItem o : s.getOrderBy()) {
            validate(o.getExpression(), items);
        }
        if (s.getFrom() != null) {
            // Only the top-level equalities go to fetchRows; the full WHERE is still tested on
            // every row below, so conditions the resolver can't apply still filter.
            for (Map<String, String> r : connection.getResolver().fetchRows(table, equalities(s.getWhere()))) {
                Object[] row = new Object[tableColumns.size()];
                for (int i = 0; i < row.length; i++) {
                    // Each value arrives as text keyed by column name and is converted by the
                    // column's JDBC type; an absent key becomes null.
                    row[i] = fromText(r.get(tableColumns.get(i).getName()), tableColumns.get(i).getType());
                }
                rows.add(row);
            }
        }

        List<Scope> scopes = new ArrayList<>();
        // Grouping also starts with only HAVING, or with an aggregate anywhere inside a select
        // item, as in SELECT COUNT(*) FROM t.
        boolean grouped = !s.getGroupBy().isEmpty() || s.getHaving() != null || hasAggregate(items);
        Map<List<Object>, List<Object[]>> groups = new LinkedHashMap<>();
        // Without GROUP BY the whole input is one group with an empty key, created before any row
        // so that zero matching rows still give one output row, e.g. COUNT(*) gives 0.
        if (grouped && s.getGroupBy().isEmpty()) {
            groups.put(Collections.emptyList(), new ArrayList<>());
        }
        for (Object[] row : rows) {
            // An unknown (null) WHERE result drops the row just like FALSE.
            if (isTrue(test(s.getWhere(), new Scope(row, null, null)))) {
                if (!grouped) {
                    scopes.add(new Scope(row, null, items));
                    continue;
                }
                // The key is the list of GROUP BY values, evaluated with items in scope so aliases
                // work; List equality uses equals, so Integer 1 and Long 1 form different groups,
                // and LinkedHashMap keeps groups in first-seen order.
                List<Object> key = new ArrayList<>();
                for (Expression g : s.getGroupBy()) {
                    key.add(eval(g, new Scope(row, null, items)));
                }
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
            }
        }
        for (List<Object[]> g : groups.values()) {
            // Non-aggregate columns of a group read its first row; the empty implicit group gets
            // an all-null row as wide as the table, so such columns read null.
            Scope scope = new Scope(g.isEmpty() ? new Object[tableColumns.size()] : g.get(0), g, items);
            if (s.getHaving() == null || isTrue(test(s.getHaving(), scope))) {
                scopes.add(scope);
            }
        }

        List<Object[]> out = new ArrayList<>();
        List<Object[]> keys = new ArrayList<>();
        List<OrderItem> orderBy = s.getOrderBy();
        for (Scope scope : scopes) {
            Object[] values = new Object[items.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = eval(items.get(i), scope);
            }
            // An ORDER BY number is a 1-based position in the select list, so ORDER BY 2 takes
            // values[1]; any other expression is evaluated on the scope, so it may name unselected
            // columns.
            Object[] key = new Object[orderBy.size()];
            for (int j = 0; j < key.length; j++) {
                Expression e = orderBy.get(j).getExpression();
                key[j] = e instanceof ValueExpr && ((ValueExpr) e).getType() == TokenType.NUMBER
                        ? values[Integer.parseInt(((ValueExpr) e).getText()) - 1] : eval(e, scope);
            }
            out.add(values);
            keys.add(key);
        }
        // Sorting positions instead of rows keeps each row paired with its key; List.sort is
        // stable, so rows with equal keys stay in group or fetch order.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < out.size(); i++) {
            order.add(i);
        }
        order.sort((a, b) -> {
            for (int j = 0; j < orderBy.size(); j++) {
                Object x = keys.get(a)[j];
                Object y = keys.get(b)[j];
                boolean desc = "DESC".equalsIgnoreCase(orderBy.get(j).getDirection());
                int c;
                if (x == null || y == null) {
                    // nulls sort first ascending, last descending, unless NULLS FIRST/LAST says otherwise
                    c = x == y ? 0 : x == null ? -1 : 1;
                    // Trace: ASC NULLS LAST has desc false and nulls not FIRST, so c flips and a
                    // null x gives 1, last; DESC NULLS FIRST flips too, and the final negation
                    // turns that 1 into -1, first.
                    String nulls = orderBy.get(j).getNullsOrder();
                    if (nulls != null && desc == "FIRST".equalsIgnoreCase(nulls)) {
                        c = -c;
                    }
                } else {
                    c = compareValues(x, y);
                }
                if (c != 0) {
                    return desc ? -c : c;
                }
            }
            return 0;
        });
        List<Object[]> sorted = new ArrayList<>();
        for (int i : order) {
            sorted.add(out.get(i));
        }
        // DISTINCT runs after sorting and keeps the first copy of each row, so the sorted order
        // survives.
        if (s.isDistinct()) {
            sorted = distinct(sorted);
        }
        // A negative offset counts as 0 and a negative limit as none; e.g. 10 rows with OFFSET 8
        // LIMIT 5 give from 8 and to min(10, 13) = 10, so 2 rows; copying the subList detaches it
        // from sorted.
        int from = Math.min(Math.max(s.getOffset(), 0), sorted.size());
        int to = s.getLimit() < 0 ? sorted.size() : Math.min(sorted.size(), from + s.getLimit());
        sorted = new ArrayList<>(sorted.subList(from, to));

        List<ColumnInfo> columns = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Expression item = items.get(i);
            // The label is the alias, else the bare column name, else the expression's text form.
            String name = item.getAlias() != null ? item.getAlias() : item instanceof ColumnRef ? item.getName() : item.toString();
            int type = Types.VARCHAR;
            SqlFunction function = item instanceof FunctionCall ? SqlFunction.lookup(item.getName()) : null;
            // The type comes from the table column for a plain column, else from the function's
            // declared type, else from the first non-null value computed for that item, staying
            // VARCHAR when all are null.
            if (item instanceof ColumnRef && columnIndex.containsKey(item.getName())) {
                type = tableColumns.get(columnIndex.get(item.getName())).getType();
            } else if (function != null && function.getType() != -99) {
                type = function.getType();
            } else {
                for (Object[] row : out) {
                    if (row[i] != null) {
                        type = typeOf(row[i]);
                        break;
                    }
                }
            }
            ColumnInfo column = new ColumnInfo(name, type);
            column.setIndex(i);
            columns.add(column);
        }
        return new ResultCursor(columns, sorted);
    }

    /** Every column a part names must be a column of the table, or (where items are given) a select item's alias. */
    private void validate(XmlNode node, List<Expression> items) throws QueryException {
        // Nested statements are skipped: they name their own table and are validated when their
        // own executor runs them.
        if (node == null || node instanceof SqlStatement) {
            return;
        }
        // A column with a source expression is checked through that expression.
        if (node instanceof ColumnRef && ((ColumnRef) node).getSource() != null) {
            validate(((ColumnRef) node).getSource(), items);
            return;
        }
        if (node instanceof ColumnRef) {
            String name = ((ColumnRef) node).getName();
            // * always passes; any other name passes if it is a table column or, when items are
            // given, a select alias.
            if (!"*".equals(name) && !columnIndex.containsKey(name) && findAlias(name, items) == null) {
                throw error(table == null ? "Column {0} not found." : "Column {0} not found in table {1}.", name, table);
            }
            return;
        }
        for (XmlNode child : node.children()) {
            validate(child, items);
        }
    }

    /**
     * Returns the first item whose alias matches case-insensitively; null items, as passed for
     * WHERE and during alias evaluation, find nothing.
     */
    private static Expression findAlias(String name, List<Expression> items) {
        if (items != null) {
            for (Expression item : items) {
                if (name.equalsIgnoreCase(item.getAlias())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first through children but not into nested statements, so an aggregate inside
     * a subquery does not make the outer query grouped.
     */
    private static boolean hasAggregate(List<? extends XmlNode> nodes) {
        for (XmlNode node : nodes) {
            if (node instanceof FunctionCall && AggregateFunctions.contains(((FunctionCall) node).getName())) {
                return true;
            }
            if (node != null && !(node instanceof SqlStatement) && hasAggregate(node.children())) {
                return true;
            }
        }
        return false;
    }

    /** The column = value equalities of the WHERE's top-level ANDs, as column name to text. */
    Map<String, String> equalities(Condition where) throws QueryException {
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Only an AND chain is followed; an OR or NOT at the top gives an empty map, e.g. ID = 5
        // AND Name = 'x' gives ID=5, Name=x while ID = 5 OR ID = 6 gives nothing.
        if (where instanceof BinaryCondition && ((BinaryCondition) where).getOperator() == LogicOp.And) {
            result.putAll(equalities((Condition) where.getLeft()));
            result.putAll(equalities((Condition) where.getRight()));
        } else if (where instanceof ComparisonCondition && ((ComparisonCondition) where).getOperator() == CompareOp.EQUAL) {
            Expression left = where.getLeft();
            Expression right = where.getRight();
            // The column may stand on either side, so 5 = ID is read as ID = 5.
            if (right instanceof ColumnRef) {
                left = right;
                right = where.getLeft();
            }
            // Only literals and parameters count; ID = 1 + 1 is left to the row-level WHERE, and a
            // repeated column keeps the later value because putAll overwrites.
            if (left instanceof ColumnRef && right instanceof ValueExpr) {
                result.put(left.getName(), toText(eval(right)));
            }
        }
        return result;
    }

    /** The value of an expression that reads no row. */
    Object eval(Expression e) throws QueryException {
        // The scope has no items, so aliases can't be resolved here.
        return eval(e, new Scope(new Object[0], null, null));
    }

    private Object eval(Expression e, Scope s) throws QueryException {
        if (e instanceof Condition) {
            return test(e, s);
        }
        if (e instanceof Value) {
            return ((Value) e).getValue();
        }
        if (e instanceof ValueExpr) {
            ValueExpr v = (ValueExpr) e;
            switch (v.getType()) {
                case NULL:
                    return null;
                case NUMBER:
                    // NUMBER text becomes Integer, Long or BigDecimal through number(); other
                    // token types, such as strings, fall to default and return their text.
                    return number(v.getText());
                case BOOLEAN:
                    return Boolean.valueOf(v.getText());
                case PARAMETER:
                    // Parameters are found by their token text in the list given to the
                    // constructor; a missing one is an error, not a null.
                    Param p = parameters.find(v.getText());
                    if (p == null) {
                        throw error("No value was given for the parameter {0}.", v.getText());
                    }
                    return p.getValue();
                default:
                    return v.getText();
            }
        }
        if (e instanceof ColumnRef && ((ColumnRef) e).getSource() != null) {
            return eval(((ColumnRef) e).getSource(), s);
        }
        if (e instanceof ColumnRef) {
            // A table column wins over an alias of the same name.
            Integer index = columnIndex.get(e.getName());
            if (index != null) {
                return s.row[index];
            }
            Expression item = findAlias(e.getName(), s.items);
            if (item == null) {
                throw error("Column {0} can't be read in this statement.", e.getName());
            }
            // The alias's expression runs with the same row and group but no items, so aliases
            // can't chain.
            return eval(item, new Scope(s.row, s.group, null));
        }
        if (e instanceof SqlStatement) {
            // A scalar subquery yields the first column of its first row, or null when it returns
            // no rows.
            List<Object[]> rows = nestedRows((SqlStatement) e);
            return rows.isEmpty() ? null : rows.get(0)[0];
        }
        if (!(e instanceof FunctionCall)) {
            throw error("The expression {0} is not supported.", e);
        }
        FunctionCall call = (FunctionCall) e;
        // Aggregates are handed off before arguments are evaluated, since their argument is read
        // on each group row, not on this scope's row.
        if (AggregateFunctions.contains(call.getName())) {
            return aggregate(call, s);
        }
        Object[] args = new Object[call.getArguments().size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = eval(call.getArguments().get(i), s);
        }
        if (call.isOperator()) {
            // With one argument the operator is unary minus, computed as 0 - x; with two, the
            // call's name is the operator symbol.
            return args.length == 1 ? arithmetic("-", 0, args[0]) : arithmetic(call.getName(), args[0], args[1]);
        }
        // A nameless call with one argument is a parenthesized expression and yields that
        // argument.
        if (call.getName().isEmpty() && args.length == 1) {
            return args[0];
        }
        SqlFunction function = SqlFunction.lookup(call.getName());
        if (function == null) {
            throw error("The function {0} is not supported.", call.getName());
        }
        try {
            return function.evaluate(new EvalContext(connection), args);
        } catch (Exception ex) {
            throw ErrorFactory.wrap(ex);
        }
    }

    private Object aggregate(FunctionCall call, Scope s) throws QueryException {
        String name = SettingsUtil.normalize(call.getName());
        if (s.group == null) {
            // No group means the aggregate sits where no grouping applies, such as WHERE.
            throw error("The aggregate {0} is allowed only in the select list, HAVING and ORDER BY.", name);
        }
        boolean distinct = call.isDistinct();
        Expression arg = call.getArguments().isEmpty() ? null : call.getArguments().get(0);
        // With DISTINCT the real argument is unwrapped from the first argument, itself a
        // FunctionCall.
        if (distinct) {
            arg = ((FunctionCall) arg).getArguments().get(0);
        }
        List<Object> values = new ArrayList<>();
        for (Object[] row : s.group) {
            // COUNT(*) and a call without arguments count each row through a TRUE placeholder;
            // arguments are read without items, so aliases are hidden; nulls are skipped and
            // DISTINCT drops values equal under compareValues, e.g. 1, NULL, 1.0 keeps one value.
            Object v = arg == null || "*".equals(arg.getName()) ? Boolean.TRUE : eval(arg, new Scope(row, null, null));
            if (v != null && !(distinct && values.stream().anyMatch(x -> compareValues(x, v) == 0))) {
                values.add(v);
            }
        }
        // COUNT gives the number of kept values, 0 for an empty group, while the others give null
        // for no values.
        if (name.startsWith("COUNT")) {
            return values.size();
        }
        if (values.isEmpty()) {
            return null;
        }
        Object result = values.get(0);
        for (Object v : values.subList(1, values.size())) {
            // MIN and MAX replace the result only on a strict win; any other aggregate name, such
            // as SUM or AVG, adds through arithmetic.
            if (name.equals("MIN") || name.equals("MAX")) {
                int c = compareValues(v, result);
                result = name.equals("MIN") == c < 0 && c != 0 ? v : result;
            } else {
                result = arithmetic("+", result, v);
            }
        }
        // AVG divides the sum by the value count: float sums by double division, others as
        // BigDecimal to 16 digits, e.g. AVG of 1 and 2 is 3 / 2 = 1.5.
        if (name.equals("AVG")) {
            return result instanceof Double || result instanceof Float ? (Object) (((Number) result).doubleValue() / values.size())
                    : ValueConverter.toBigDecimal(result, null).divide(BigDecimal.valueOf(values.size()), MathContext.DECIMAL64);
        }
        return result;
    }

    private static Object arithmetic(String op, Object a, Object b) throws QueryException {
        if (a == null || b == null) {
            return null;
        }
        BigDecimal x = ValueConverter.toBigDecimal(a, null);
        BigDecimal y = ValueConverter.toBigDecimal(b, null);
        // When either side doesn't convert to a number, only + works, as text concatenation, e.g.
        // 'a' + 1 gives a1.
        if (x == null || y == null) {
            if ("+".equals(op)) {
                return a.toString() + b;
            }
            throw error("The operator {0} needs numbers.", op);
        }
        // Whole-number operands stay in long arithmetic except for division, so 7 / 2 goes on to
        // BigDecimal and gives 3.5; the result narrows to Integer only when both inputs were
        // Integer and it fits.
        if (isIntegral(a) && isIntegral(b) && !"/".equals(op)) {
            long l = a instanceof Number ? ((Number) a).longValue() : x.longValue();
            long r = b instanceof Number ? ((Number) b).longValue() : y.longValue();
            long v = op.equals("+") ? l + r : op.equals("-") ? l - r : op.equals("*") ? l * r : l % r;
            return a instanceof Integer && b instanceof Integer && v == (int) v ? (Object) (int) v : (Object) v;
        }
        // Any Double or Float operand makes the result a double.
        if (a instanceof Double || b instanceof Double || a instanceof Float || b instanceof Float) {
            double l = x.doubleValue();
            double r = y.doubleValue();
            return op.equals("+") ? l + r : op.equals("-") ? l - r : op.equals("*") ? l * r : op.equals("/") ? l / r : l % r;
        }
        // Remaining mixes, such as BigDecimal with Integer, use BigDecimal, with division rounded
        // to 16 significant digits.
        return op.equals("+") ? x.add(y) : op.equals("-") ? x.subtract(y) : op.equals("*") ? x.multiply(y)
                : op.equals("/") ? x.divide(y, MathContext.DECIMAL64) : x.remainder(y);
    }

    private static boolean isIntegral(Object v) {
        return v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte;
    }

    /** A condition's truth: TRUE, FALSE or null for unknown (a NULL took part). */
    private Boolean test(Expression c, Scope s) throws QueryException {
        // A missing condition, as with no WHERE or HAVING, is TRUE.
        if (c == null) {
            return Boolean.TRUE;
        }
        if (c instanceof BinaryCondition) {
            boolean and = ((BinaryCondition) c).getOperator() == LogicOp.And;
            Boolean l = test(((Condition) c).getLeft(), s);
            // FALSE decides an AND and TRUE an OR without evaluating the right side; otherwise
            // unknown wins, e.g. NULL AND FALSE is FALSE but NULL OR FALSE is null.
            if (l != null && l != and) {
                return l;
            }
            Boolean r = test(((Condition) c).getRight(), s);
            if (r != null && r != and) {
                return r;
            }
            return l == null || r == null ? null : and;
        }
        if (c instanceof NotCondition) {
            Boolean v = test(((NotCondition) c).getOperand(), s);
            return v == null ? null : !v;
        }
        if (c instanceof ExistsCondition) {
            // EXISTS is TRUE when the nested statement gives any row, and never unknown.
            return !nestedRows(((ExistsCondition) c).getStatement()).isEmpty();
        }
        if (c instanceof BooleanCondition) {
            Object v = eval(((BooleanCondition) c).getExpression(), s);
            // Non-Boolean values go through SettingsUtil.toBoolean with false as fallback.
            return v == null ? null : v instanceof Boolean ? (Boolean) v : SettingsUtil.toBoolean(v.toString(), false);
        }
        if (!(c instanceof ComparisonCondition)) {
            throw error("The condition {0} is not supported.", c);
        }
        ComparisonCondition cmp = (ComparisonCondition) c;
        CompareOp op = cmp.getOperator();
        Object left = eval(cmp.getLeft(), s);
        if (op == CompareOp.IS || op == CompareOp.IS_NOT) {
            return (left == null) == (op == CompareOp.IS);
        }
        if (op == CompareOp.IN || op == CompareOp.NOT_IN) {
            if (left == null) {
                return null;
            }
            List<Object> list = new ArrayList<>();
            Expression right = cmp.getRight();
            // The candidates come from a subquery's first column, a parenthesized list (a nameless
            // call) or a single expression.
            if (right instanceof SqlStatement) {
                for (Object[] row : nestedRows((SqlStatement) right)) {
                    list.add(row[0]);
                }
            } else if (right instanceof FunctionCall && right.getName().isEmpty()) {
                for (Expression item : ((FunctionCall) right).getArguments()) {
                    list.add(eval(item, s));
                }
            } else {
                list.add(eval(right, s));
            }
            // A match decides at once; otherwise a NULL candidate makes the answer unknown, e.g. 3
            // IN (1, NULL) and 3 NOT IN (1, NULL) are both null, while 1 NOT IN (1, NULL) is
            // FALSE.
            boolean sawNull = false;
            for (Object v : list) {
                if (v == null) {
                    sawNull = true;
                } else if (compareValues(left, v) == 0) {
                    return op == CompareOp.IN;
                }
            }
            return sawNull ? null : op == CompareOp.NOT_IN;
        }
        Object right = eval(cmp.getRight(), s);
        if (left == null || right == null) {
            return null;
        }
        switch (op) {
            case LIKE:
                // LIKE compares both sides as text, so a number matches against its string form.
                return like(left.toString(), right.toString());
            case EQUAL:
                return compareValues(left, right) == 0;
            case NOT_EQUAL:
                return compareValues(left, right) != 0;
            case BIGGER:
                return compareValues(left, right) > 0;
            case BIGGER_EQUAL:
                return compareValues(left, right) >= 0;
            case SMALLER:
                return compareValues(left, right) < 0;
            case SMALLER_EQUAL:
                return compareValues(left, right) <= 0;
            default:
                throw error("The operator {0} is not supported.", op);
        }
    }

    /**
     * The rows of a nested statement. It reads no row of this one (its names are its own table's),
     * so it runs once, not again for each row it is tested on.
     */
    private List<Object[]> nestedRows(SqlStatement statement) throws QueryException {
        List<Object[]> rows = nestedRows.get(statement);
        if (rows == null) {
            // A fresh executor is needed since select resets table and columnIndex; the outer
            // parameters carry over.
            rows = new SelectExecutor(connection, parameters).run((QueryStatement) statement).getRows();
            nestedRows.put(statement, rows);
        }
        return rows;
    }

    private static boolean isTrue(Boolean b) {
        // Unknown counts as false.
        return Boolean.TRUE.equals(b);
    }

    /** LIKE with % for any run of characters and _ for one. */
    static boolean like(String value, String pattern) {
        // Each literal character is quoted so regex symbols match themselves; DOTALL lets % span
        // line breaks and matches() needs the whole value, e.g. a_c% matches abcde but not xabc.
        // Matching is case-sensitive.
        StringBuilder regex = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
    }

    /** Numbers compare by value (a number and a numeric text too), dates by time, others by their text. */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        // Both sides must convert, so 10 and the text 9 compare as 10 > 9, while two strings 10
        // and 9 compare as text, putting 10 first. Every caller in this class passes non-null
        // values.
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = ValueConverter.toBigDecimal(a, null);
            BigDecimal y = ValueConverter.toBigDecimal(b, null);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static List<Object[]> distinct(List<Object[]> rows) {
        // Pairwise comparison, quadratic in the row count, keeping each row's first occurrence in
        // order.
        List<Object[]> result = new ArrayList<>();
        for (Object[] row : rows) {
            if (result.stream().noneMatch(r -> sameRow(r, row))) {
                result.add(row);
            }
        }
        return result;
    }

    private static boolean sameRow(Object[] a, Object[] b) {
        for (int i = 0; i < a.length; i++) {
            // Two nulls count as equal here, unlike in conditions; both arrays are read to a's
            // length.
            if (a[i] == null ? b[i] != null : b[i] == null || compareValues(a[i], b[i]) != 0) {
                return false;
            }
        }
        return true;
    }

    private static Object number(String text) {
        // Text without a point or exponent is a whole number: Integer when it fits, else Long,
        // e.g. 3000000000 becomes a Long; 1.50 stays a BigDecimal with its scale.
        BigDecimal d = new BigDecimal(text);
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            long l = d.longValueExact();
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return d;
    }

    /** A value of the service's JSON text as the Java type of its column; text that doesn't fit stays text. */
    static Object fromText(String text, int type) {
        if (text == null) {
            return null;
        }
        try {
            switch (type) {
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.TINYINT:
                    return Integer.valueOf(text);
                case Types.BIGINT:
                    return Long.valueOf(text);
                case Types.DECIMAL:
                case Types.NUMERIC:
                    return new BigDecimal(text);
                case Types.DOUBLE:
                case Types.FLOAT:
                    return Double.valueOf(text);
                case Types.REAL:
                    return Float.valueOf(text);
                case Types.BOOLEAN:
                case Types.BIT:
                    return Boolean.valueOf(text);
                case Types.DATE:
                    // A DATE reads only the first ten characters, dropping any time part of the
                    // text.
                    return java.sql.Date.valueOf(text.substring(0, 10));
                case Types.TIMESTAMP:
                    // A TIMESTAMP ending in Z or a ±hh:mm offset becomes that instant; without one
                    // it is read as a local date-time.
                    return text.matches(".*(Z|[+-]\\d\\d:\\d\\d)$") ? Timestamp.from(OffsetDateTime.parse(text).toInstant())
                            : Timestamp.valueOf(LocalDateTime.parse(text));
                case Types.TIME:
                    return new TimeValue(LocalTime.parse(text));
                default:
                    return text;
            }
        } catch (RuntimeException e) {
            // Text that fails to parse for its type is returned unchanged rather than failing the
            // query.
            return text;
        }
    }

    /** A value as the text the service is sent (null stays null). */
    static String toText(Object value) {
        // BigDecimal uses plain notation, so 1E+3 is sent as 1000; a Timestamp is sent as its UTC
        // instant text and a TimeValue as hours, minutes and seconds.
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Timestamp) {
            return ((Timestamp) value).toInstant().toString();
        }
        if (value instanceof TimeValue) {
            return ((TimeValue) value).format("HH:mm:ss", false);
        }
        return value == null ? null : value.toString();
    }

    private static int typeOf(Object value) {
        // Used only when a select item has no table or function type; strings and unlisted classes
        // map to VARCHAR.
        return value instanceof Integer ? Types.INTEGER : value instanceof Long ? Types.BIGINT
                : value instanceof BigDecimal ? Types.DECIMAL : value instanceof Double ? Types.DOUBLE
                : value instanceof Float ? Types.REAL : value instanceof Boolean ? Types.BOOLEAN
                : value instanceof java.sql.Date ? Types.DATE : value instanceof Timestamp ? Types.TIMESTAMP
                : value instanceof java.sql.Time ? Types.TIME : Types.VARCHAR;
    }

    private static QueryException error(String pattern, Object... args) {
        // Every error built here carries the SQL category.
        return ErrorFactory.create(ErrorBuilder.create(pattern, args).category(ErrorCategory.SQL).build());
    }
}
