package GarbeVex;

import java.util.List;

/** A table's name and columns as the catalog gives them. */
public class TableMetadata {
    private final String name;
    private final List<ColumnInfo> columns;

    public TableMetadata(String name, List<ColumnInfo> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /** The column of that name, whatever its case. */
    public ColumnInfo findColumn(String name) throws QueryException {
        for (ColumnInfo c : columns) {
            if (c.getName().equalsIgnoreCase(name)) {
                return c;
            }
        }
        throw ErrorFactory.create(ErrorBuilder.create("Column {0} not found in table {1}.", name, this.name)
                .category(ErrorCategory.SQL).build());
    }
}
