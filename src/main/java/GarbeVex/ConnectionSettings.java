package GarbeVex;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The settings a connection is built from: the values to apply (names lower-cased, without
 * spaces or underscores), as the driver merged them.
 */
public class ConnectionSettings implements ConnectionProperties {
    private final String connectionString;
    private final Hashtable<String, Object> values;

    public ConnectionSettings(String connectionString, Hashtable<String, Object> values) {
        this.connectionString = connectionString;
        this.values = values;
    }

    private static String normalize(String name) {
        return name.replace(" ", "").replace("_", "").toLowerCase();
    }

    /** The value of a property whatever the case of its name, or null when it is not set. */
    public String get(String name) {
        Object value = values.get(normalize(name));
        return value == null ? null : value.toString();
    }

    @Override
    public String getProperty(String name) {
        return get(name);
    }

    public void set(String name, String value) {
        values.put(normalize(name), value);
    }

    public String getConnectionString() {
        return connectionString;
    }

    public Properties toProperties() {
        Properties properties = new Properties();
        properties.putAll(values);
        return properties;
    }
}
