package GarbeVex;

/** A token standing for a nested statement met while walking an element. */
public class ElementToken extends Token {
    public ElementToken(TokenType type, int position, ElementContent content) {
        super(type, "", position, content);
    }
}
