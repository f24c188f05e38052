package GarbeVex;

import cdata.jdbc.saphanaxsa.SAPHanaXSAConnection;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A provider of an INFORMATION_SCHEMA table: its columns and the rows it reads from the catalog.
 * The base provider serves no table; it runs SELECTs on the tables of the others.
 */
class BaseProvider {
    protected final RemotingServer.Catalog catalog;
    protected final ProviderSettings settings;

    BaseProvider(RemotingServer.Catalog catalog, ProviderSettings settings) {
        this.catalog = catalog;
        this.settings = settings;
    }

    BaseProvider(RemotingServer server) {
        this(server.catalog, server.settings);
    }

    String getTableName() {
        return null;
    }

    ColumnInfo[] getColumns() {
        return new ColumnInfo[0];
    }

    List<Object[]> getRows(MySqlSession session) throws Exception {
        return Collections.emptyList();
    }

    /** Text columns of these names. */
    static ColumnInfo[] columns(String... names) {
        ColumnInfo[] cols = new ColumnInfo[names.length];
        for (int i = 0; i < names.length; i++)
            cols[i] = new ColumnInfo(names[i], names[i].equals("ORDINAL_POSITION") ? Types.INTEGER : Types.VARCHAR);
        return cols;
    }

    /**
     * The driver's catalog of a database, or null when the database holds provider tables (as
     * INFORMATION_SCHEMA does) or its connection is not the driver's.
     */
    static ResourceResolver resolver(MySqlSession session, DatabaseSchema db) throws Exception {
        if (!db.getTables().isEmpty())
            return null;
        Connection c = session.connect(db);
        return c instanceof SAPHanaXSAConnection ? ((SAPHanaXSAConnection) c).getDbConnection().getResolver() : null;
    }

    /**
     * Runs a SELECT on a provider's table: the named (or all) columns of the rows whose columns
     * equal the values the WHERE gives (equalities joined by AND, compared without regard to
     * case). Null when the FROM table is no provider's table of the schema it names (or of the
     * session's database).
     */
    ResultRequest select(MySqlSession session, SelectStatement q, String schema) throws Exception {
        String table = q.getFrom() == null ? null : q.getFrom().getName();
        if (table == null || q.getFrom().getStatement() != null)
            return null;
        int dot = table.lastIndexOf('.');
        DatabaseSchema db = catalog.getDatabase(dot < 0 ? SettingsUtil.nvl(schema, "") : table.substring(0, dot));
        BaseProvider p = db == null ? null : db.getTables().get(table.substring(dot + 1).toUpperCase());
        if (p == null)
            return null;
        if (!q.getJoins().isEmpty() || !q.getGroupBy().isEmpty())
            throw new IllegalArgumentException("Only columns and WHERE equalities are supported on " + table);
        ColumnInfo[] all = p.getColumns();
        List<Object[]> rows = new ArrayList<>();
        for (Object[] row : p.getRows(session))
            if (matches(all, row, q.getWhere()))
                rows.add(row);
        List<ColumnInfo> cols = new ArrayList<>();
        List<Integer> picks = new ArrayList<>();
        for (Expression e : q.getSelectList()) {
            if (!(e instanceof ColumnRef))
                throw new IllegalArgumentException("Only columns can be selected from " + table + ": " + e);
            String name = ((ColumnRef) e).getColumnName();
            boolean found = false;
            for (int i = 0; i < all.length; i++) {
                if ("*".equals(name) || all[i].getName().equalsIgnoreCase(name)) {
                    cols.add(new ColumnInfo(e.getAlias() != null ? e.getAlias() : all[i].getName(), all[i].getType()));
                    picks.add(i);
                    found = true;
                }
            }
            if (!found)
                throw new IllegalArgumentException("Unknown column '" + name + "' in " + table);
        }
        List<Object[]> out = new ArrayList<>();
        for (Object[] row : rows) {
            Object[] r = new Object[picks.size()];
            for (int i = 0; i < r.length; i++)
                r[i] = row[picks.get(i)];
            out.add(r);
        }
        return new ResultRequest(cols.toArray(new ColumnInfo[0]), out);
    }

    private static boolean matches(ColumnInfo[] cols, Object[] row, Condition where) {
        if (where == null)
            return true;
        if (where instanceof BinaryCondition && ((BinaryCondition) where).getOperator() == LogicOp.And)
            return matches(cols, row, (Condition) where.getLeft()) && matches(cols, row, (Condition) where.getRight());
        if (where instanceof ComparisonCondition && ((ComparisonCondition) where).getOperator() == CompareOp.EQUAL
                && where.getLeft() instanceof ColumnRef && where.getRight() instanceof ValueExpr) {
            String name = ((ColumnRef) where.getLeft()).getColumnName();
            for (int i = 0; i < cols.length; i++)
                if (cols[i].getName().equalsIgnoreCase(name))
                    return row[i] != null && row[i].toString().equalsIgnoreCase(((ValueExpr) where.getRight()).getText());
        }
        throw new IllegalArgumentException("Only column = value conditions joined by AND are supported here: " + where);
    }
}
