package GarbeVex;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * A result to send: its columns and either a driver ResultSet read row by row (streaming) or
 * rows already in memory.
 */
class ResultRequest {
    private final ColumnInfo[] fields;
    private final ResultSet rs;
    private final List<Object[]> rows;

    ResultRequest(ColumnInfo[] fields, List<Object[]> rows) {
        this.fields = fields;
        this.rows = rows;
        this.rs = null;
    }

    ResultRequest(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        fields = new ColumnInfo[md.getColumnCount()];
        for (int i = 0; i < fields.length; i++)
            fields[i] = new ColumnInfo(md.getColumnLabel(i + 1), md.getColumnType(i + 1));
        this.rs = rs;
        this.rows = null;
    }

    int getColumnCount() {
        return fields.length;
    }

    ColumnInfo getColumn(int i) {
        return fields[i];
    }

    /** One label for every column; null: each column has its own. */
    String getLabel() {
        return null;
    }

    boolean hasColumnLabels() {
        return true;
    }

    ResultRequest getMetadata() {
        return this;
    }

    ColumnInfo[] getFields() {
        return fields;
    }

    boolean isStreaming() {
        return rs != null;
    }

    boolean next() throws SQLException {
        return rs.next();
    }

    int getRowCount() {
        return rows.size();
    }

    /** The value of a column in row `row`, or in the current row of a streaming result (-1). */
    Object getValue(int row, int column) throws SQLException {
        return row < 0 ? rs.getObject(column + 1) : rows.get(row)[column];
    }

    void close() {
        try {
            if (rs != null)
                rs.close();
        } catch (SQLException e) {
            // the rows are written; nothing to tell the client
        }
    }
}
