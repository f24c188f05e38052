/*
 * A NOT over one operand kept in args; write emits "NOT " and passes operand a flag that is set
 * only for a Condition operand other than BooleanCondition or ExistsCondition.
 */
package GarbeVex;

public class NotCondition extends Condition {
    public NotCondition(Expression operand) {
        args.add(operand);
    }

    public Expression getOperand() {
        return args.get(0);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        writer.write("NOT ").operand(getOperand(), getOperand() instanceof Condition
                && !(getOperand() instanceof BooleanCondition || getOperand() instanceof ExistsCondition));
    }
}
