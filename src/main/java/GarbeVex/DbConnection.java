package GarbeVex;

/**
 * A connection's statement engine state: its settings, the current database and schema, the
 * service access and the catalog read from the service's $metadata.
 */
public class DbConnection {
    private final ConnectionSettings settings;
    private String catalog = "SAPHanaXSA";
    private String schema = "SAPHanaXSA";

    public DbConnection(ConnectionSettings settings) throws QueryException {
        this.settings = settings;
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSchema() {
        return schema;
    }
}
