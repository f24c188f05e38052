/*
 * Parsed statement nodes share an optional alias and an ordered operand list, which also serves as
 * their children. Subclasses supply write, and toString and clone build on it.
 */
package GarbeVex;

import java.util.List;

/** Base of every node of a parsed statement; toString() writes the node back as SQL. */
public abstract class Expression implements SelectItem, XmlNode, Cloneable {
    protected String alias;
    /** The operands of a composite node, in order. */
    protected ExpressionList<Expression> args = new ExpressionList<>();

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean hasName() {
        return alias != null;
    }

    /**
     * Returns null here. hasName reports whether an alias is set and does not call this.
     */
    public String getName() {
        return null;
    }

    public TableRef getTable() {
        return null;
    }

    public List<? extends XmlNode> children() {
        return args;
    }

    public abstract void write(SqlWriter writer) throws Exception;

    @Override
    public Object clone() {
        try {
            Expression copy = (Expression) super.clone();
            // super.clone copies fields shallowly, so without a new list the copy and the source
            // would share one operand list.
            copy.args = new ExpressionList<>(args);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new DriverException(e);
        }
    }

    @Override
    public String toString() {
        SqlWriter writer = new SqlWriter();
        try {
            // Any exception from write is rethrown unchecked as DriverException, so toString fails
            // for a node that cannot be written.
            write(writer);
        } catch (Exception e) {
            throw new DriverException(e);
        }
        return writer.toString();
    }
}
