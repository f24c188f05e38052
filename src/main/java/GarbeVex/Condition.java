package GarbeVex;

/** A boolean node of WHERE, HAVING or ON. */
public abstract class Condition extends Expression {
    public Expression getLeft() {
        return args.get(0);
    }

    public Expression getRight() {
        return args.get(1);
    }
}
