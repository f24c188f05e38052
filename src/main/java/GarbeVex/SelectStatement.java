/*
 * Parses a SELECT from the tokenizer in clause order, holds each clause as a field, and writes it
 * back as SQL text. Each optional clause is read only when its keyword appears, so absent clauses
 * stay null, empty or -1, and write() emits only what is present. children() exposes the parts
 * that walkers search for nested statements, and clone() gives a copy with new list objects.
 * SelectExecutor reads these fields to run the query.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT [DISTINCT] items [FROM table [joins]] [WHERE] [GROUP BY] [HAVING] [ORDER BY] [LIMIT n
 * [OFFSET m]]. A limit or offset of -1 means none.
 */
public class SelectStatement extends QueryStatement implements SelectNode, JoinNode {
    protected boolean distinct;
    protected ExpressionList<Expression> columns = new ExpressionList<>();
    protected TableRef from;
    protected ExpressionList<TableRef> joins = new ExpressionList<>();
    protected Condition where;
    protected ExpressionList<Expression> groupBy = new ExpressionList<>();
    protected Condition having;
    protected ExpressionList<OrderItem> orderBy = new ExpressionList<>();
    protected int limit = -1;
    protected int offset = -1;
    /**
     * children() walks these before the select items.
     */
    protected ItemList<ColumnRef> assignments = new ItemList<>();

    public SelectStatement(ParseOptions options) {
        super(options);
        type = StatementType.SELECT;
    }

    /**
     * Expects the tokenizer to sit on SELECT; each later clause is optional but must come in this
     * order, since each keyword is tried once.
     */
    public SelectStatement(SqlTokenizer parser, ParseOptions options) {
        this(options);
        parser.expect("SELECT");
        distinct = parser.accept("DISTINCT");
        // ALL is consumed only when DISTINCT wasn't, and it leaves distinct false, so write()
        // renders SELECT ALL as plain SELECT.
        if (!distinct)
            parser.accept("ALL");
        // The do-while requires at least one select item, and commas separate further ones.
        do {
            columns.add(parser.parseSelectItem());
        } while (parser.accept(","));
        // Joins are parsed only after FROM.
        if (parser.accept("FROM")) {
            from = parser.parseTable();
            parser.parseJoins(joins);
        }
        if (parser.accept("WHERE"))
            where = parser.parseCondition();
        // GROUP must be followed by BY, or expect fails.
        if (parser.accept("GROUP")) {
            parser.expect("BY");
            do {
                groupBy.add(parser.parseExpression());
            } while (parser.accept(","));
        }
        if (parser.accept("HAVING"))
            having = parser.parseCondition();
        if (parser.accept("ORDER")) {
            parser.expect("BY");
            do {
                Expression e = parser.parseExpression();
                // Direction stays null when neither keyword appears; SelectExecutor checks only
                // for DESC, so null sorts ascending.
                String direction = parser.accept("ASC") ? "ASC" : parser.accept("DESC") ? "DESC" : null;
                String nulls = null;
                // After NULLS, FIRST is taken as such; any other next token is consumed and
                // upper-cased as the nulls order, e.g. last becomes LAST.
                if (parser.accept("NULLS"))
                    nulls = parser.accept("FIRST") ? "FIRST" : parser.next().text.toUpperCase();
                orderBy.add(new OrderItem(e, direction, nulls, null));
            } while (parser.accept(","));
        }
        // LIMIT and OFFSET are read independently, so OFFSET may appear without LIMIT.
        if (parser.accept("LIMIT"))
            limit = parser.parseCount();
        if (parser.accept("OFFSET"))
            offset = parser.parseCount();
    }

    public ExpressionList<Expression> getSelectList() {
        return columns;
    }

    @Override
    public ExpressionList<Expression> getColumns() {
        return columns;
    }

    public void setColumns(ExpressionList<Expression> columns) {
        this.columns = columns;
    }

    @Override
    public boolean isDistinct() {
        return distinct;
    }

    @Override
    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    @Override
    public TableRef getFrom() {
        return from;
    }

    public void setFrom(TableRef from) {
        this.from = from;
    }

    @Override
    public TableRef getTableReference() {
        return from;
    }

    @Override
    public ExpressionList<TableRef> getJoins() {
        return joins;
    }

    public void setJoins(ExpressionList<TableRef> joins) {
        this.joins = joins;
    }

    public Condition getWhere() {
        return where;
    }

    public void setWhere(Condition where) {
        this.where = where;
    }

    public ExpressionList<Expression> getGroupBy() {
        return groupBy;
    }

    /** True when the statement was written with GROUP BY, which always has at least one item. */
    public boolean getGroupByFlag() {
        return !groupBy.isEmpty();
    }

    /** The flag is not kept: it follows from the list (see getGroupByFlag). */
    public void setGroupBy(ExpressionList<Expression> groupBy, boolean flag) {
        this.groupBy = groupBy;
    }

    public Condition getHaving() {
        return having;
    }

    public void setHaving(Condition having) {
        this.having = having;
    }

    public ExpressionList<OrderItem> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(ExpressionList<OrderItem> orderBy) {
        this.orderBy = orderBy;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public void setLimit(LiteralNode limit) {
        // Reads the literal's text as an int; text that isn't a plain integer throws
        // NumberFormatException.
        this.limit = Integer.parseInt(limit.getText());
    }

    public int getOffset() {
        return offset;
    }

    /** The SET columns of an UPDATE, each carrying its value; empty for a SELECT. */
    public ItemList<ColumnRef> getAssignments() {
        return assignments;
    }

    /** The options the statement was read with. */
    public ParseOptions getSource() {
        return options;
    }

    /** The parts walked for nested statements: all but the joins (NestedJoinVisitor's part). */
    @Override
    public List<? extends XmlNode> children() {
        // Order is assignments, items, FROM, WHERE, GROUP BY, HAVING, then ORDER BY expressions;
        // absent clauses are removed so walkers get no nulls, and a new list is built on each
        // call.
        List<Expression> parts = new ArrayList<>(assignments);
        parts.addAll(columns);
        parts.add(from);
        parts.add(where);
        parts.addAll(groupBy);
        parts.add(having);
        for (OrderItem item : orderBy)
            parts.add(item.getExpression());
        parts.removeIf(p -> p == null);
        return parts;
    }

    @Override
    public Object clone() {
        // The list fields get new list objects for the copy, so adding or removing entries in one
        // statement's lists leaves the other's alone; the nodes inside, and from, where and
        // having, are not cloned by this method.
        SelectStatement copy = (SelectStatement) super.clone();
        copy.columns = new ExpressionList<>(columns);
        copy.joins = new ExpressionList<>(joins);
        copy.groupBy = new ExpressionList<>(groupBy);
        copy.orderBy = new ExpressionList<>(orderBy);
        copy.assignments = new ItemList<>();
        copy.assignments.addAll(assignments);
        return copy;
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        writer.write(distinct ? "SELECT DISTINCT " : "SELECT ").list(columns, true);
        if (from != null)
            writer.write(" FROM ").write(from);
        // Joins and WHERE go through protected methods, which subclasses can override.
        writeJoins(writer);
        writeWhere(writer);
        if (!groupBy.isEmpty())
            writer.write(" GROUP BY ").list(groupBy, false);
        if (having != null)
            writer.write(" HAVING ").write(having);
        for (int i = 0; i < orderBy.size(); i++) {
            writer.write(i == 0 ? " ORDER BY " : ", ");
            orderBy.get(i).write(writer);
        }
        // A negative limit or offset means none and is left out, e.g. limit 10 with offset -1
        // writes just LIMIT 10.
        if (limit >= 0)
            writer.write(" LIMIT " + limit);
        if (offset >= 0)
            writer.write(" OFFSET " + offset);
    }

    protected void writeJoins(SqlWriter writer) throws Exception {
        for (TableRef join : joins) {
            // Each join is written as its join type, JOIN and the table, with ON only when it has
            // a condition.
            writer.write(" " + join.getJoinType() + " JOIN ").write(join);
            if (join.getCondition() != null)
                writer.write(" ON ").write(join.getCondition());
        }
    }

    protected void writeWhere(SqlWriter writer) throws Exception {
        if (where != null)
            writer.write(" WHERE ").write(where);
    }
}
