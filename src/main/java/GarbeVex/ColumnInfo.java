/*
 * Describes one column by its name and java.sql.Types code, with a settable position and key and
 * nullability flags.
 */
package GarbeVex;

/** A column of a table or result: name, java.sql.Types type, position, key and null flags. */
public class ColumnInfo {
    /**
     * The field is public and not final, so code holding a column can change it directly; getName
     * reads it.
     */
    public String name;
    private int type;
    private int index;
    private boolean key;
    /**
     * A new column is nullable, is not a key and has index 0 until its setters change that.
     */
    private boolean nullable = true;

    public ColumnInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }
}
