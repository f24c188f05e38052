/*
 * Represents a comparison of two expressions. Both sides are kept in args, left first, so getLeft
 * and getRight from Condition find them. write renders left, operator, right, using the given text
 * in place of the enum's for a custom operator.
 */
package GarbeVex;

/** left op right; IS [NOT] NULL, [NOT] IN (list or subquery) and LIKE are comparisons too. */
public class ComparisonCondition extends Condition {
    private final CompareOp operator;
    private final String customOperator;

    public ComparisonCondition(Expression left, CompareOp operator, Expression right) {
        this(left, operator, null, right);
    }

    public ComparisonCondition(Expression left, String customOperator, Expression right) {
        // A custom operator is stored with CUSTOM, and write prints its text exactly as given.
        this(left, CompareOp.CUSTOM, customOperator, right);
    }

    private ComparisonCondition(Expression left, CompareOp operator, String customOperator, Expression right) {
        this.operator = operator;
        this.customOperator = customOperator;
        // Order matters: getLeft reads index 0 and getRight reads index 1.
        args.add(left);
        args.add(right);
    }

    public CompareOp getOperator() {
        return operator;
    }

    public String getCustomOperator() {
        return customOperator;
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        // The flag tells the writer whether this side is itself a Condition.
        writer.operand(getLeft(), getLeft() instanceof Condition);
        // For example BIGGER_EQUAL is written as " >= " between the two sides.
        writer.write(" " + (operator == CompareOp.CUSTOM ? customOperator : operator.sql) + " ");
        writer.operand(getRight(), getRight() instanceof Condition);
    }
}
