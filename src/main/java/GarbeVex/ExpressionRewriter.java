package GarbeVex;

/** Replaces the nodes of an expression that a rule matches; nested statements are left alone. */
final class ExpressionRewriter {
    private ExpressionRewriter() {
    }

    /** Returns the replacement of the whole expression, or the same object with its parts replaced in place. */
    static Expression apply(Expression expression, Expression item, ReplacementRule rule) {
        if (expression == null)
            return null;
        if (rule.matches(expression, item))
            return rule.replace(expression, item);
        if (!(expression instanceof SqlStatement))
            for (int i = 0; i < expression.args.size(); i++)
                expression.args.set(i, apply(expression.args.get(i), item, rule));
        return expression;
    }
}
