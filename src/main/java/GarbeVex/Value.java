package GarbeVex;

/**
 * A value the driver puts into a statement it builds: a literal of a token type (written back as
 * SQL), or a bound parameter's Java value (only read through getValue()).
 */
public class Value extends LiteralValue {
    private final Object value;

    public Value(TokenType type, String text) {
        super(type, type == TokenType.NULL ? "NULL" : text);
        value = type == TokenType.NULL ? null : text;
    }

    public Value(ValueExpr literal) {
        this(literal.getType(), literal.getText());
    }

    public Value(Object value) {
        super(TokenType.PARAMETER, "?");
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
