package GarbeVex;

/**
 * A function call. Operators are calls too: "+", "-", "*", "/", "%" with two arguments (or "-"
 * with one), and "" is a parenthesized list such as the right side of IN. DISTINCT inside an
 * aggregate is an argument of its own: COUNT(DISTINCT x) is COUNT(DISTINCT(x)).
 */
public class FunctionCall extends Expression {
    private final String name;

    public FunctionCall(String name, ExpressionList<Expression> arguments) {
        this.name = name;
        this.args = arguments;
    }

    @Override
    public String getName() {
        return name;
    }

    public ExpressionList<Expression> getArguments() {
        return args;
    }

    public boolean isOperator() {
        return name.length() == 1 && "+-*/%".contains(name);
    }

    /** True for COUNT(DISTINCT x) and the like. */
    public boolean isDistinct() {
        return args.size() == 1 && args.get(0) instanceof FunctionCall
                && "DISTINCT".equals(((FunctionCall) args.get(0)).name);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        if (isOperator() && args.size() == 2) {
            writer.operand(args.get(0), isOperatorCall(args.get(0)));
            writer.write(" " + name + " ");
            writer.operand(args.get(1), isOperatorCall(args.get(1)));
        } else if (isOperator()) {
            writer.write(name).operand(args.get(0), isOperatorCall(args.get(0)));
        } else if ("DISTINCT".equals(name)) {
            writer.write("DISTINCT ").list(args, false);
        } else {
            writer.write(name).write("(").list(args, false).write(")");
        }
    }

    private static boolean isOperatorCall(Expression e) {
        return e instanceof FunctionCall && ((FunctionCall) e).isOperator() && e.args.size() == 2 || e instanceof Condition;
    }
}
