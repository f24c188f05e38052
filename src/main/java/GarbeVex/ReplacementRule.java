package GarbeVex;

/** Which nodes ExpressionRewriter replaces, and by what. */
public interface ReplacementRule {
    boolean matches(Expression other, Expression item);

    Expression replace(Expression other, Expression item);
}
