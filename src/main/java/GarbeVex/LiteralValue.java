package GarbeVex;

/** ValueExpr under the name AggregateRewriter uses. */
public class LiteralValue extends ValueExpr {
    public LiteralValue(TokenType type, String text) {
        super(type, text);
    }
}
