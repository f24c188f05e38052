/*
 * Lets a visitor read the FROM table, DISTINCT flag and select list, set DISTINCT and limit, and
 * test for GROUP BY.
 */
package GarbeVex;

import java.util.List;

/** SelectStatement under the name NumberLiteralVisitor uses. */
public interface SelectNode extends QueryNode {
    TableRef getFrom();

    boolean isDistinct();

    void setDistinct(boolean distinct);

    List<Expression> getColumns();

    void setLimit(LiteralNode limit);

    boolean getGroupByFlag();
}
