package GarbeVex;

import java.util.Map;
import java.util.TreeMap;

/** A query on one table or view: its name, the column = value equalities of its WHERE, limit and offset. */
public class ParameterizedQuery extends QueryBase {
    private final String table;
    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final int limit;
    private final int offset;

    public ParameterizedQuery(String table, Map<String, String> values, int limit, int offset) {
        this.table = table;
        if (values != null) {
            this.values.putAll(values);
        }
        this.limit = limit;
        this.offset = offset;
    }

    public String getTableReference() {
        return table;
    }

    public ParameterizedQuery getCriteria() {
        return this;
    }

    /** The value the WHERE gives the column, or null. */
    public String getValue(String column) {
        return values.get(column);
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
