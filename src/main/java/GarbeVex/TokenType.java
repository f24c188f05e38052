package GarbeVex;

/** Kinds of SQL tokens; literal nodes keep the kind of the token they were read from. */
public enum TokenType {
    WORD, QUOTED, STRING, NUMBER, SYMBOL, PARAMETER, NULL, BOOLEAN, ELEMENT, END
}
