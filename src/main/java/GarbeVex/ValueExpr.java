package GarbeVex;

/** A literal (number, string, NULL, TRUE/FALSE) or a parameter (? or @name). */
public class ValueExpr extends Expression {
    private final TokenType type;
    private final String text;

    public ValueExpr(TokenType type, String text) {
        this.type = type;
        this.text = text;
    }

    public ValueExpr(ValueExpr value) {
        this(value.type, value.text);
    }

    public TokenType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public void write(SqlWriter writer) {
        if (type == TokenType.STRING)
            writer.string(text);
        else
            writer.write(text);
    }
}
