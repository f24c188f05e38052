/*
 * A name-to-value map of a catalog row; getName, getCatalog and getSchema read the TableName,
 * CatalogName and SchemaName keys and return null when absent.
 */
package GarbeVex;

import java.util.Hashtable;

/** A catalog row for a table or view: its properties ("TableName", "other:TableHref", ...). */
public class TableDefinition {
    /**
     * Hashtable refuses null keys and values, so setProperty with either null throws
     * NullPointerException.
     */
    private final Hashtable<String, String> properties = new Hashtable<>();

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getName() {
        return getProperty("TableName");
    }

    public String getCatalog() {
        return getProperty("CatalogName");
    }

    public String getSchema() {
        return getProperty("SchemaName");
    }
}
