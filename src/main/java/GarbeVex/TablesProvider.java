/*
 * Builds the rows of the TABLES provider. For each database of the catalog it first lists the
 * entries of getTables() as "SYSTEM VIEW". Then, when a resolver exists for this session and
 * database, it adds the resolver's table names as "BASE TABLE" and its view names as "VIEW". Every
 * row has catalog "def" and the database name as schema, in the column order getColumns gives.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * INFORMATION_SCHEMA.TABLES: the tables (entity sets) and views of each database of the driver,
 * and the provider tables of INFORMATION_SCHEMA itself.
 */
class TablesProvider extends BaseProvider {
    TablesProvider(RemotingServer server) {
        super(server);
    }

    @Override
    String getTableName() {
        return "TABLES";
    }

    @Override
    ColumnInfo[] getColumns() {
        return columns("TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE");
    }

    @Override
    List<Object[]> getRows(MySqlSession session) throws Exception {
        List<Object[]> rows = new ArrayList<>();
        for (DatabaseSchema db : catalog.getDatabases()) {
            for (String t : db.getTables().keySet())
                rows.add(new Object[] {"def", db.getName(), t, "SYSTEM VIEW"});
            ResourceResolver r = resolver(session, db);
            // Without a resolver, the database shows only its system views.
            if (r == null)
                continue;
            for (String t : r.getTableNames())
                rows.add(new Object[] {"def", db.getName(), t, "BASE TABLE"});
            for (String v : r.getViewNames())
                rows.add(new Object[] {"def", db.getName(), v, "VIEW"});
        }
        return rows;
    }
}
