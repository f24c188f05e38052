package GarbeVex;

import java.util.Hashtable;

/** A catalog column: a ColumnInfo with the OData annotations it was built from ("other:..."). */
public class ColumnDefinition extends ColumnInfo {
    public Hashtable<String, String> annotations = new Hashtable<>();
    public String qualifiedName;
    public String sourceName;

    public ColumnDefinition(String name, int type) {
        super(name, type);
        sourceName = name;
    }

    public String getProperty(String name) {
        return annotations.get(name);
    }

    /** Every catalog column takes part in a query. */
    public boolean isSelected() {
        return true;
    }
}
