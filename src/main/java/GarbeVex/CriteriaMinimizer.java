package GarbeVex;

/**
 * Minimizes the WHERE and HAVING conditions of a statement: NOT is pushed down by ExpressionNegator.
 * With boolean negation on, a NOT left over a bare boolean expression becomes "expression = FALSE".
 */
final class CriteriaMinimizer {
    private final boolean booleanNegatable;

    CriteriaMinimizer(boolean booleanNegatable) {
        this.booleanNegatable = booleanNegatable;
    }

    void minimize(StatementHolder holder) throws Exception {
        new ExpressionNegator() {
            @Override
            protected Condition transform(Condition expr) throws Exception {
                Condition result = super.transform(expr);
                return booleanNegatable ? negateBooleans(result) : result;
            }
        }.rewrite(holder.getStatement(), null, null);
    }

    private static Condition negateBooleans(Condition node) {
        if (node instanceof NotCondition && ((NotCondition) node).getOperand() instanceof BooleanCondition)
            return new ComparisonCondition(((BooleanCondition) ((NotCondition) node).getOperand()).getExpression(),
                    CompareOp.EQUAL, new LiteralValue(TokenType.BOOLEAN, "FALSE"));
        if (node instanceof BinaryCondition) {
            BinaryCondition binary = (BinaryCondition) node;
            return new BinaryCondition(negateBooleans((Condition) binary.getLeft()), binary.getOperator(),
                    negateBooleans((Condition) binary.getRight()));
        }
        return node;
    }
}
