package GarbeVex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A database of the remoting catalog: its name, its properties (DRIVER, DBURL: the JDBC
 * connection its queries go through) and, for INFORMATION_SCHEMA, the tables of its providers.
 */
class DatabaseSchema {
    private final String name;
    private final Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private Map<String, BaseProvider> tables = new LinkedHashMap<>();

    DatabaseSchema() {
        this("INFORMATION_SCHEMA");
    }

    DatabaseSchema(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    String getProperty(String key) {
        return properties.get(key);
    }

    void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** The provider of each table, by upper-case table name. */
    Map<String, BaseProvider> getTables() {
        return tables;
    }

    void setTables(Map<String, BaseProvider> tables) {
        this.tables = tables;
    }
}
