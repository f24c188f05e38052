package GarbeVex;

import java.util.Hashtable;

/** The settings of the open connections, by their connection string. */
public class ConnectionRegistry {
    private static final ConnectionRegistry instance = new ConnectionRegistry();

    private final Hashtable<String, ConnectionSettings> open = new Hashtable<>();

    public static ConnectionRegistry getInstance() {
        return instance;
    }

    public ConnectionSettings find(String connectionString) {
        return open.get(connectionString);
    }

    /** Makes and registers the settings of a new connection of the given kind. */
    public Object create(String kind, String connectionString, Hashtable<String, Object> values, Hashtable<String, Object> allValues) {
        ConnectionSettings settings = new ConnectionSettings(connectionString, values);
        open.put(connectionString, settings);
        return settings;
    }

    /** Called when a connection closes. */
    public void remove(ConnectionSettings settings) {
        open.remove(settings.getConnectionString(), settings);
    }
}
