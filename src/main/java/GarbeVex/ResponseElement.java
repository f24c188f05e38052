/*
 * Builds and reads a tree of JSON nodes. The static parse walks the text once by recursive
 * descent. Every helper moves the same one-slot position array forward, and any failure becomes a
 * QueryException that names the position reached. The instance methods find members by name,
 * replace string members and flatten an object's scalar members into a map.
 */
package GarbeVex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** A node of a JSON response from the service, with the parser that builds the tree. */
public class ResponseElement extends JsonElement<ResponseElement> {

    public ResponseElement(int type, String name, String value, int valueType, Vector<ResponseElement> children)
            throws DataSourceException {
        super(type, name, value, valueType, children);
    }

    @Override
    public ResponseElement copyOf(ResponseElement source) throws DataSourceException {
        return new ResponseElement(source.getNodeType(), source.getName(), source.getValue(), source.getValueType(),
                source.getChildren());
    }

    /** Sets a string member of this object. */
    public void setAttribute(String name, String value) throws ServiceException {
        // The old member is removed first so the name occurs once; the new string member goes at
        // the end of the children.
        ResponseElement old = get(name);
        if (old != null) {
            getChildren().remove(old);
        }
        addChild(new ResponseElement(TYPE_SCALAR, name, value, TYPE_STRING, null));
    }

    /** The member of that name, or null. */
    public ResponseElement get(String name) {
        // A linear scan: if a name is repeated, the first member with it is returned.
        for (ResponseElement child : getChildren()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** An object's scalar members as name to text (null for JSON null). */
    public Map<String, String> toMap() {
        Map<String, String> row = new LinkedHashMap<>();
        // Nested objects and arrays are left out; a repeated scalar name keeps its first position
        // but takes its last value.
        for (ResponseElement child : getChildren()) {
            if (child.getNodeType() == TYPE_SCALAR) {
                row.put(child.getName(), child.getValueType() == TYPE_NULL ? null : child.getValue());
            }
        }
        return row;
    }

    public static ResponseElement parse(String json) throws QueryException {
        // A one-element array lets the recursive helpers move the position while the catch below
        // can still report where it stopped.
        int[] pos = {0};
        try {
            return parse(json, pos, "");
        } catch (RuntimeException | DataSourceException e) {
            // Running off the end of the text makes charAt throw StringIndexOutOfBoundsException,
            // which is also reported here as invalid JSON.
            throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685,
                    "Invalid JSON at position " + pos[0] + "."));
        }
    }

    private static ResponseElement parse(String s, int[] pos, String name) throws DataSourceException {
        char c = skip(s, pos);
        if (c == '{' || c == '[') {
            ResponseElement node = new ResponseElement(c == '{' ? TYPE_OBJECT : TYPE_ARRAY, name, null, TYPE_NULL, null);
            char close = c == '{' ? '}' : ']';
            pos[0]++;
            while (skip(s, pos) != close) {
                String childName = "";
                // In an object each member starts with its quoted name: step over the quote, read
                // the name, then step over the one character after it. For {"a": 1} the position
                // goes 1 to 2, the name ends at 4, and that step moves it to 5.
                if (c == '{') {
                    pos[0]++;
                    childName = string(s, pos);
                    skip(s, pos);
                    pos[0]++;
                }
                node.addChild(parse(s, pos, childName));
                if (skip(s, pos) == ',') {
                    pos[0]++;
                }
            }
            pos[0]++;
            return node;
        }
        if (c == '"') {
            pos[0]++;
            return new ResponseElement(TYPE_SCALAR, name, string(s, pos), TYPE_STRING, null);
        }
        // A bare word runs to the next comma, closing bracket or whitespace. null, true and false
        // are recognised; anything else must parse as a BigDecimal, or the NumberFormatException
        // is reported as invalid JSON.
        int start = pos[0];
        while (pos[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String word = s.substring(start, pos[0]);
        int type = word.equals("null") ? TYPE_NULL : word.equals("true") || word.equals("false") ? TYPE_BOOLEAN : TYPE_NUMBER;
        if (type == TYPE_NUMBER) {
            new java.math.BigDecimal(word);
        }
        return new ResponseElement(TYPE_SCALAR, name, type == TYPE_NULL ? null : word, type, null);
    }

    /** Reads a string body after its opening quote, through the closing quote. */
    private static String string(String s, int[] pos) {
        StringBuilder b = new StringBuilder();
        for (char c = s.charAt(pos[0]); c != '"'; c = s.charAt(++pos[0])) {
            if (c == '\\') {
                c = s.charAt(++pos[0]);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(pos[0] + 1, pos[0] + 5), 16);
                    pos[0] += 4;
                } else {
                    // Other escapes map n, t, r, b and f; any other char, such as a quote or
                    // backslash, stands for itself.
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
            }
            b.append(c);
        }
        // Steps past the closing quote, so the caller resumes right after the string.
        pos[0]++;
        return b.toString();
    }

    private static char skip(String s, int[] pos) {
        // Stops on the first non-whitespace char and returns it without consuming it.
        while (Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
        return s.charAt(pos[0]);
    }
}
