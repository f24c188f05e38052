package GarbeVex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writes well-formed XML text (escaped, every element ended) into a StringBuilder. */
public class XmlStreamWriter {
    private final StringBuilder out;
    private final WriterState state = new WriterState();
    private final List<Long> starts = new ArrayList<>();

    public XmlStreamWriter(StringBuilder out) {
        this.out = out;
    }

    public int depth() {
        return state.depth();
    }

    public long position() {
        return out.length();
    }

    /** The ordinal of the element whose start tag begins at the offset, or -1. */
    public int indexOf(long offset) {
        return starts.indexOf(offset);
    }

    public void declaration(String encoding) {
        out.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>");
    }

    public void start(String name, Map<String, String> attributes) {
        starts.add(position());
        state.push(name);
        out.append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            out.append(' ').append(a.getKey()).append("=\"");
            escape(a.getValue());
            out.append('"');
        }
        out.append('>');
    }

    /** Writes escaped text; returns the number of character entities written. */
    public int text(String text) {
        return escape(text);
    }

    public void end() {
        out.append("</").append(state.pop()).append('>');
    }

    public void append(CharSequence markup) {
        out.append(markup);
    }

    private int escape(String s) {
        int entities = 0;
        for (char c : (s == null ? "" : s).toCharArray()) {
            String e = c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '"' ? "&quot;" : null;
            if (e == null) {
                out.append(c);
            } else {
                out.append(e);
                entities++;
            }
        }
        return entities;
    }
}
