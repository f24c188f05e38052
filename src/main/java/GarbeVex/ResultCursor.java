package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a statement: rows over columns (values read by ColumnInfo.getIndex(), from 0)
 * or, for a statement that changes data, the affected count (-1 when there is none).
 */
public class ResultCursor {
    private final List<ColumnInfo> columns;
    private final List<Object[]> rows;
    private final int affectedRows;
    private int rowNumber;

    public ResultCursor(List<ColumnInfo> columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
        this.affectedRows = -1;
    }

    public ResultCursor(int affectedRows) {
        this.columns = new ArrayList<>();
        this.rows = new ArrayList<>();
        this.affectedRows = affectedRows;
    }

    public boolean next() {
        if (rowNumber < rows.size()) {
            rowNumber++;
            return true;
        }
        return false;
    }

    /** The current row, counted from 1; 0 before the first and after the last. */
    public int getRowNumber() {
        return rowNumber <= rows.size() ? rowNumber : 0;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    List<Object[]> getRows() {
        return rows;
    }

    public Object getValue(int index) {
        return rows.get(rowNumber - 1)[index];
    }

    public int getAffectedRows() {
        return affectedRows;
    }

    public void close() {
        rowNumber = rows.size();
    }
}
