package GarbeVex;

/** What a ModelBuilder builds from: the settings, the schema and the catalog row of the table. */
public class BuildContext {
    public final ConnectionSettings settings;
    public final Schema schema;
    public final TableDefinition table;

    public BuildContext(ConnectionSettings settings, Schema schema, TableDefinition table) {
        this.settings = settings;
        this.schema = schema;
        this.table = table;
    }
}
