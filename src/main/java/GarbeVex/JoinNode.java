package GarbeVex;

/** A statement whose FROM table has joins. */
public interface JoinNode extends QueryNode {
    ExpressionList<TableRef> getJoins();
}
