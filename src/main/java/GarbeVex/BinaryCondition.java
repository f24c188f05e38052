/*
 * Holds two conditions joined by AND or OR and writes them as SQL, left side first.
 */
package GarbeVex;

/** left AND right, left OR right. */
public class BinaryCondition extends Condition {
    private final LogicOp operator;

    public BinaryCondition(Expression left, LogicOp operator, Expression right) {
        this.operator = operator;
        args.add(left);
        args.add(right);
    }

    public LogicOp getOperator() {
        return operator;
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        writeSide(writer, getLeft());
        writer.write(operator == LogicOp.And ? " AND " : " OR ");
        writeSide(writer, getRight());
    }

    private void writeSide(SqlWriter writer, Expression side) throws Exception {
        // Passes true only for a side that is a BinaryCondition with the other operator, such as
        // an OR inside an AND; an AND inside an AND passes false.
        writer.operand(side, side instanceof BinaryCondition && ((BinaryCondition) side).operator != operator);
    }
}
