package GarbeVex;

/** An expression standing as a condition by itself: a boolean column, TRUE, FALSE, a function. */
public class BooleanCondition extends Condition {
    public BooleanCondition(Expression expression) {
        args.add(expression);
    }

    public Expression getExpression() {
        return args.get(0);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        writer.write(getExpression());
    }
}
