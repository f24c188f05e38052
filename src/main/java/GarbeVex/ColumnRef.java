package GarbeVex;

import java.util.Collections;
import java.util.List;

/** A column, optionally qualified by a table; in UPDATE ... SET it carries its assigned value. */
public class ColumnRef extends Expression {
    private final TableRef table;
    private final String name;
    private Expression value;
    private Expression source;

    public ColumnRef(TableRef table, String name) {
        this.table = table;
        this.name = name;
    }

    public String getColumnName() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TableRef getTable() {
        return table;
    }

    @Override
    public boolean hasName() {
        return true;
    }

    public Expression getValue() {
        return value;
    }

    public void setValue(Expression value) {
        this.value = value;
    }

    /** The select item a column built from a GROUP BY / ORDER BY / HAVING alias stands for (not a column). */
    public Expression getSource() {
        return source;
    }

    void setSource(Expression source) {
        this.source = source;
    }

    @Override
    public List<? extends XmlNode> children() {
        return value == null ? Collections.emptyList() : Collections.singletonList(value);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        if (source != null) {
            writer.write(source);
            return;
        }
        if (table != null)
            writer.name(table.getName()).write(".");
        if ("*".equals(name))
            writer.write(name);
        else
            writer.name(name);
        if (value != null)
            writer.write(" = ").write(value);
    }
}
