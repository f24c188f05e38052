/*
 * Serves the SCHEMATA table of INFORMATION_SCHEMA: one row per database the catalog lists, in the
 * catalog's order, with fixed catalog, character set and collation values.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.SCHEMATA: the databases of the catalog. */
class DatabasesProvider extends BaseProvider {
    DatabasesProvider(RemotingServer server) {
        super(server);
    }

    @Override
    String getTableName() {
        return "SCHEMATA";
    }

    @Override
    ColumnInfo[] getColumns() {
        return columns("CATALOG_NAME", "SCHEMA_NAME", "DEFAULT_CHARACTER_SET_NAME", "DEFAULT_COLLATION_NAME");
    }

    @Override
    List<Object[]> getRows(MySqlSession session) {
        List<Object[]> rows = new ArrayList<>();
        // The session argument is never read, so every session gets the same rows.
        for (DatabaseSchema db : catalog.getDatabases())
            rows.add(new Object[] {"def", db.getName(), "utf8", "utf8_general_ci"});
        return rows;
    }
}
