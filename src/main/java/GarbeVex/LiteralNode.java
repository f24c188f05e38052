package GarbeVex;

/** A ValueExpr read from one token. */
public class LiteralNode extends ValueExpr {
    public LiteralNode(Token token) {
        super(token.getType(), token.text);
    }
}
