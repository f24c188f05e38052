package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection's statement engine state: its settings, the current database and schema, and the
 * catalog of the service (ResourceResolver: $metadata, rows, PATCH). The rewrite pipeline reads
 * its table names and options from it.
 */
public class DbConnection implements DataProvider, ConnectionOptions {
    private final ConnectionSettings settings;
    private final ResourceResolver resolver;
    private String catalog = "SAPHanaXSA";
    private String schema = "SAPHanaXSA";

    public DbConnection(ConnectionSettings settings) throws QueryException {
        this.settings = settings;
        this.resolver = new ResourceResolver(settings);
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    /** The service's catalog: tables, views, columns, rows and updates. */
    public ResourceResolver getResolver() {
        return resolver;
    }

    /** The tables and views of the service. */
    @Override
    public List<String> getTableNames() throws QueryException {
        List<String> names = new ArrayList<>(resolver.getTableNames());
        names.addAll(resolver.getViewNames());
        return names;
    }

    @Override
    public String get(String name) {
        return settings.get(name);
    }

    /** The SQL as the rewrite pipeline leaves it (Connection.nativeSQL). */
    public String translate(String sql) {
        return new StatementParser(null, this).translate(sql);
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

    /** The parser settings statements of this connection are read with. */
    public ParseOptions getOptions() {
        return new ParseOptions();
    }
}
