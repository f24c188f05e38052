/*
 * Builds the rows of INFORMATION_SCHEMA.COLUMNS from every database in the catalog that yields a
 * resolver, listing the columns of each table and view. BaseProvider.select then filters and
 * projects these rows. The DATA_TYPE text comes from mapping each java.sql.Types code to a MySQL
 * type number and then to a name.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.COLUMNS: the columns of every table and view of the driver's databases. */
class ColumnsProvider extends BaseProvider {
    ColumnsProvider(RemotingServer server) {
        super(server);
    }

    @Override
    String getTableName() {
        return "COLUMNS";
    }

    @Override
    ColumnInfo[] getColumns() {
        return columns("TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME", "ORDINAL_POSITION",
                "IS_NULLABLE", "DATA_TYPE", "COLUMN_KEY");
    }

    @Override
    List<Object[]> getRows(MySqlSession session) throws Exception {
        List<Object[]> rows = new ArrayList<>();
        for (DatabaseSchema db : catalog.getDatabases()) {
            ResourceResolver r = resolver(session, db);
            // Databases that hold provider tables, or whose connection is not the driver's, give
            // no resolver and add no rows.
            if (r == null)
                continue;
            List<String> names = new ArrayList<>(r.getTableNames());
            // Views come after tables in this list, so their columns follow all table columns of
            // the database.
            names.addAll(r.getViewNames());
            for (String t : names) {
                // pos restarts for each table, so the first column gets ORDINAL_POSITION 1.
                int pos = 0;
                for (ColumnInfo c : r.getColumnList(t))
                    rows.add(new Object[] {"def", db.getName(), t, c.getName(), ++pos, c.isNullable() ? "YES" : "NO",
                            dataType(c.getType()), c.isKey() ? "PRI" : ""});
            }
        }
        return rows;
    }

    /** The MySQL name of a java.sql.Types type. */
    private static String dataType(int type) {
        // Any MySQL type number without a case here is reported as varchar.
        switch (RowEncoder.mysqlType(type)) {
            case 1: return "tinyint";
            case 2: return "smallint";
            case 3: return "int";
            case 8: return "bigint";
            case 5: return "double";
            case 246: return "decimal";
            case 10: return "date";
            case 11: return "time";
            case 12: return "datetime";
            default: return "varchar";
        }
    }
}
