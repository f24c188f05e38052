package GarbeVex;

import java.util.List;

/** TableMetadata (the result's columns) under the name StatementRunner uses. */
public class ResultTuple extends TableMetadata {
    public ResultTuple(String name, List<ColumnInfo> columns) {
        super(name, columns);
    }
}
