/*
 * An ORDER BY item that writes its expression, then COLLATE, the direction and the NULLS clause,
 * each only when it is set.
 */
package GarbeVex;

/** An ORDER BY entry: the expression, ASC/DESC (or null), NULLS FIRST/LAST (or null), collation. */
public class OrderItem {
    private final Expression expression;
    private final String direction;
    private final String nullsOrder;
    private final String collation;

    public OrderItem(Expression expression, String direction, String nullsOrder, String collation) {
        this.expression = expression;
        this.direction = direction;
        this.nullsOrder = nullsOrder;
        this.collation = collation;
    }

    public Expression getExpression() {
        return expression;
    }

    public String getDirection() {
        return direction;
    }

    public String getNullsOrder() {
        return nullsOrder;
    }

    public String getCollation() {
        return collation;
    }

    /**
     * With a null collation, direction "DESC" and nulls order "LAST", it writes the expression
     * followed by " DESC NULLS LAST".
     */
    void write(SqlWriter writer) throws Exception {
        writer.write(expression);
        if (collation != null)
            writer.write(" COLLATE " + collation);
        if (direction != null)
            writer.write(" " + direction);
        if (nullsOrder != null)
            writer.write(" NULLS " + nullsOrder);
    }
}
