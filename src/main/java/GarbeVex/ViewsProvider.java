package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.VIEWS: the views of the driver's databases (navigation and parameter views). */
class ViewsProvider extends BaseProvider {
    ViewsProvider(RemotingServer server) {
        super(server);
    }

    @Override
    String getTableName() {
        return "VIEWS";
    }

    @Override
    ColumnInfo[] getColumns() {
        return columns("TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "VIEW_DEFINITION", "IS_UPDATABLE");
    }

    @Override
    List<Object[]> getRows(MySqlSession session) throws Exception {
        List<Object[]> rows = new ArrayList<>();
        for (DatabaseSchema db : catalog.getDatabases()) {
            ResourceResolver r = resolver(session, db);
            if (r != null)
                for (String v : r.getViewNames())
                    rows.add(new Object[] {"def", db.getName(), v, "", "NO"});
        }
        return rows;
    }
}
