package GarbeVex;

/** LiteralValue under the name the UPDATE code uses. */
public class TypedValue extends LiteralValue {
    public TypedValue(TokenType type, String text) {
        super(type, text);
    }
}
