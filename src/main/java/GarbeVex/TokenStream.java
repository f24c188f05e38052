/*
 * Tokenizes the SQL text entirely in the constructor into a list that ends with one END token; a
 * cursor then serves the tokens through next, peek, accept and expect. Parsers use peek and accept
 * to choose a branch and expect to require a keyword or symbol; a missing one throws a
 * DriverException that names the position. The cursor never moves past END, so reading at the end
 * keeps returning END. isReserved lets the SQL writer put brackets around names that are keywords.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Splits SQL text into tokens and hands them out one at a time; the stream ends with an END token. */
public class TokenStream {
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList("SELECT", "DISTINCT", "ALL", "FROM",
            "WHERE", "GROUP", "BY", "HAVING", "ORDER", "ASC", "DESC", "LIMIT", "OFFSET", "UNION", "JOIN", "INNER",
            "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "ON", "AS", "AND", "OR", "NOT", "IN", "IS", "NULL", "LIKE",
            "EXISTS", "TRUE", "FALSE", "SET", "UPDATE", "NULLS"));
    private static final List<String> TWO_CHAR = Arrays.asList("<=", ">=", "<>", "!=", "||");

    private final List<Token> tokens = new ArrayList<>();
    private int index;

    /**
     * Each pass skips whitespace, then picks the token kind from the first character; a token's
     * position is that character's index.
     */
    public TokenStream(String sql) {
        int i = 0;
        int n = sql.length();
        while (true) {
            while (i < n && Character.isWhitespace(sql.charAt(i)))
                i++;
            if (i >= n)
                break;
            int start = i;
            char c = sql.charAt(i);
            // "--" starts a comment that runs to the end of the line and adds no token; the
            // newline is then skipped as whitespace.
            if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                while (i < n && sql.charAt(i) != '\n')
                    i++;
            } else if (Character.isLetter(c) || c == '_' || c == '@') {
                // A leading '@' makes a named parameter, so "@id" gives PARAMETER "@id"; any other
                // start gives a WORD. Later characters may include digits and '$', as in "a1$".
                i++;
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$'))
                    i++;
                add(c == '@' ? TokenType.PARAMETER : TokenType.WORD, sql.substring(start, i), start);
            } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))) {
                // Digits and dots, then an optional exponent with a sign: ".5e-3" is one NUMBER
                // token whose position is the dot.
                while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
                    i++;
                if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
                    i++;
                    if (i < n && (sql.charAt(i) == '+' || sql.charAt(i) == '-'))
                        i++;
                    while (i < n && Character.isDigit(sql.charAt(i)))
                        i++;
                }
                add(TokenType.NUMBER, sql.substring(start, i), start);
            } else if (c == '\'' || c == '"' || c == '[' || c == '`') {
                // A single quote gives a STRING and the other quote characters give a QUOTED name;
                // the token keeps only the inner text. A doubled closing character stands for one,
                // so 'it''s' gives it's and [a]]b] gives a]b.
                char close = c == '[' ? ']' : c;
                StringBuilder text = new StringBuilder();
                i++;
                while (true) {
                    // If the text ends before the closing character, this throws, naming the
                    // opening character and its position.
                    if (i >= n)
                        throw createError(Messages.format("Unterminated {0} starting at position {1}", String.valueOf(c), start));
                    if (sql.charAt(i) == close) {
                        if (i + 1 < n && sql.charAt(i + 1) == close) {
                            text.append(close);
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    text.append(sql.charAt(i++));
                }
                add(c == '\'' ? TokenType.STRING : TokenType.QUOTED, text.toString(), start);
            } else if (c == '?') {
                add(TokenType.PARAMETER, "?", start);
                i++;
            } else {
                // Operators in TWO_CHAR win over single characters, so "<>" is one SYMBOL while
                // "<1" gives "<" and then a number. At the last character two is empty and the
                // single character is used.
                String two = i + 1 < n ? sql.substring(i, i + 2) : "";
                String symbol = TWO_CHAR.contains(two) ? two : String.valueOf(c);
                add(TokenType.SYMBOL, symbol, start);
                i += symbol.length();
            }
        }
        // END sits at the text length, so an error at the end still reports a position.
        add(TokenType.END, "", n);
    }

    private void add(TokenType type, String text, int position) {
        tokens.add(new Token(type, text, position, null));
    }

    static boolean isReserved(String word) {
        return RESERVED.contains(word.toUpperCase());
    }

    /**
     * Returns the current token and advances, except on END, which stays current.
     */
    public Token next() {
        Token token = tokens.get(index);
        if (index < tokens.size() - 1)
            index++;
        return token;
    }

    public Token peek() {
        return peek(0);
    }

    /**
     * Looking past the end clamps to END, so peek(5) near the end returns END.
     */
    public Token peek(int ahead) {
        return tokens.get(Math.min(index + ahead, tokens.size() - 1));
    }

    /** Takes the next token if it is the given keyword or symbol. */
    public boolean accept(String text) {
        if (!peek().matches(text))
            return false;
        next();
        return true;
    }

    /**
     * When END is found, the message says "end of statement" instead of the token text.
     */
    public void expect(String text) {
        Token token = peek();
        if (!token.matches(text))
            throw createError(Messages.format("{0} expected but {1} found at position {2}", text,
                    token.isEnd() ? "end of statement" : token.text, token.getPosition()));
        next();
    }

    public int getPosition() {
        return peek().getPosition();
    }

    public DriverException createError(String message) {
        return new DriverException(message);
    }
}
