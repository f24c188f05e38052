package GarbeVex;

/** SetOperation under the name NumberLiteralVisitor uses. */
public interface CompoundNode extends QueryNode {
    QueryNode getLeft();

    QueryNode getRight();
}
