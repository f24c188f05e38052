package GarbeVex;

/** Column names as they go into a request. */
public class ColumnNames {
    public static String nameOf(ColumnInfo column) {
        return column.getName();
    }
}
