package GarbeVex;

/** One token of SQL text: words, quoted names, strings (unquoted), numbers, symbols, parameters. */
public class Token {
    public final String text;
    private final TokenType type;
    private final int position;
    private final Object content;

    public Token(TokenType type, String text) {
        this(type, text, 0, null);
    }

    public Token(TokenType type, String text, int position, Object content) {
        this.type = type;
        this.text = text;
        this.position = position;
        this.content = content;
    }

    public TokenType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public Object getContent() {
        return content;
    }

    public boolean isEnd() {
        return type == TokenType.END;
    }

    /** A keyword or symbol, compared without regard to case; quoted names never match. */
    public boolean matches(String s) {
        return (type == TokenType.WORD || type == TokenType.SYMBOL) && text.equalsIgnoreCase(s);
    }
}
