package GarbeVex;

import java.util.List;

/** Writes nodes back as SQL text. */
public class SqlWriter {
    private final StringBuilder out = new StringBuilder();

    public SqlWriter write(String text) {
        out.append(text);
        return this;
    }

    public SqlWriter write(Expression node) throws Exception {
        node.write(this);
        return this;
    }

    /** A part of a larger node: in parentheses when it is a statement or when asked. */
    public SqlWriter operand(Expression node, boolean group) throws Exception {
        boolean paren = group || node instanceof SqlStatement;
        if (paren)
            out.append('(');
        node.write(this);
        if (paren)
            out.append(')');
        return this;
    }

    /** Comma-separated nodes, with their aliases when asked (select lists). */
    public SqlWriter list(List<? extends Expression> nodes, boolean aliases) throws Exception {
        for (int i = 0; i < nodes.size(); i++) {
            if (i > 0)
                out.append(", ");
            operand(nodes.get(i), false);
            if (aliases && nodes.get(i).getAlias() != null)
                write(" AS ").name(nodes.get(i).getAlias());
        }
        return this;
    }

    /** A name, each dotted part in brackets when it is not a plain word or is a keyword. */
    public SqlWriter name(String name) {
        String[] parts = name.split("\\.", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0)
                out.append('.');
            if (parts[i].matches("[A-Za-z_][A-Za-z0-9_$]*") && !TokenStream.isReserved(parts[i]))
                out.append(parts[i]);
            else
                out.append('[').append(parts[i].replace("]", "]]")).append(']');
        }
        return this;
    }

    public SqlWriter string(String text) {
        out.append('\'').append(text.replace("'", "''")).append('\'');
        return this;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
