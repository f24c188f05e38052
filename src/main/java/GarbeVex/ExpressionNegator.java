/*
 * Rewrites a condition tree so that NOT is pushed down toward the leaves. negateTree walks AND/OR
 * nodes and, on meeting a NOT, hands its operand to negateNode, which builds the complement:
 * comparisons get the opposite operator, AND/OR nodes are turned by De Morgan's law into new nodes
 * whose negated operands go back through negateTree, and double negation cancels. Operands with no
 * known complement stay wrapped in NotCondition. Binary nodes are rebuilt, not changed in place.
 */
package GarbeVex;

/// <summary>
/// Expression rewriter: pushes negations down into the expression tree.
/// </summary>
public class ExpressionNegator extends BaseRewriter {

    @Override
    protected Condition transform(Condition expr) throws Exception {
        // The rewrite is one recursive pass from the root; e.g. NOT (a = 1 AND b < 2) comes back
        // as a <> 1 OR b >= 2.
        return negateTree(expr);
    }

    /**
     * Resolves all negations in the tree.
     */
    private static Condition negateTree(Condition node) throws Exception {
        // Nodes that are neither binary nor NOT, such as a bare comparison, come back unchanged,
        // since only a NOT above them calls for a complement.
        Condition result = node;
        if (node instanceof BinaryCondition) {
            BinaryCondition binary = (BinaryCondition) node;
            Expression left = binary.getLeft();
            Expression right = binary.getRight();

            // Only operands that are themselves conditions are walked; plain expressions go into
            // the rebuilt node as they are.
            if (left instanceof Condition) left = negateTree((Condition) left);
            if (right instanceof Condition) right = negateTree((Condition) right);

            result = new BinaryCondition(left, binary.getOperator(), right);
        } else if (node instanceof NotCondition) {
            Expression expr = ((NotCondition) node).getOperand();
            // If the NOT wraps a non-condition expression, the NotCondition itself is returned;
            // otherwise the NOT node is dropped and replaced by the complement of its operand.
            if (expr instanceof Condition)
                result = negateNode((Condition) expr);
        }
        return result;
    }

    /**
     * Negates the given node.
     */
    private static Condition negateNode(Condition node) throws Exception {
        Condition result = node;
        // Boolean and EXISTS nodes have no operator to flip, so the negation is kept as an
        // explicit NotCondition.
        if (node instanceof BooleanCondition) {
            result = new NotCondition(node);
        } else if (node instanceof ExistsCondition) {
            result = new NotCondition(node);
        } else if (node instanceof BinaryCondition) {
            // Apply De Morgan's law.
            BinaryCondition binary = (BinaryCondition) node;

            // One level of recursion...
            Expression left = binary.getLeft();
            // Example: NOT (a AND b) becomes NOT a OR NOT b; any operator other than And is turned
            // into And. The wrapped operands are resolved by negateTree, which calls back here for
            // each NOT, so nested trees are handled by this mutual recursion.
            Expression right = binary.getRight();

            // Swap AND and OR
            LogicOp op = binary.getOperator() == LogicOp.And ?
                    LogicOp.Or : LogicOp.And;

            // Negate all the boolean operands.
            result = new BinaryCondition(new NotCondition(left), op, new NotCondition(right));

            // Resolve the negated operands.
            result = negateTree(result);
        } else if (node instanceof NotCondition) {
            // One level of recursion...
            result = negateTree((Condition) ((NotCondition) node).getOperand());
        } else if (node instanceof ComparisonCondition) {
            // Negate the operator.
            ComparisonCondition comparison = (ComparisonCondition) node;
            // Each operator maps to its exact complement with the same operands, e.g. a > 5
            // becomes a <= 5 and x IN (...) becomes x NOT IN (...); the mapping is its own
            // inverse, so negating twice restores the operator.
            switch (comparison.getOperator()) {
                case EQUAL:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.NOT_EQUAL, comparison.getRight());
                    break;
                case BIGGER_EQUAL:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.SMALLER, comparison.getRight());
                    break;
                case BIGGER:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.SMALLER_EQUAL, comparison.getRight());
                    break;
                case SMALLER_EQUAL:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.BIGGER, comparison.getRight());
                    break;
                case SMALLER:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.BIGGER_EQUAL, comparison.getRight());
                    break;
                case NOT_EQUAL:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.EQUAL, comparison.getRight());
                    break;
                case IS_NOT:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.IS, comparison.getRight());
                    break;
                case NOT_IN:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.IN, comparison.getRight());
                    break;
                case IN:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.NOT_IN, comparison.getRight());
                    break;
                case IS:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.IS_NOT, comparison.getRight());
                    break;
                case DISTINCT_FROM:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.NOT_DISTINCT_FROM, comparison.getRight());
                    break;
                case NOT_DISTINCT_FROM:
                    result = new ComparisonCondition(comparison.getLeft(), CompareOp.DISTINCT_FROM, comparison.getRight());
                    break;
                // FALSE and LIKE have no complementary operator here, so they keep an explicit
                // NOT.
                case FALSE:
                case LIKE:
                    result = new NotCondition(comparison);
                    break;
                case CUSTOM:
                    // A custom operator has no known complement either, so it stays wrapped in NOT.
                    result = new NotCondition(comparison);
                    break;
                // Any operator not listed also keeps an explicit NOT, so an operator without a
                // mapping still ends up negated.
                default:
                    result = new NotCondition(comparison);
                    break;
            }
        }
        return result;
    }
}
