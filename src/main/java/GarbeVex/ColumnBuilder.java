package GarbeVex;

/** Builds a ColumnRef: a select item's column, or for another item a column standing for that item. */
final class ColumnBuilder {
    private TableRef table;
    private String name;
    private Expression source;

    ColumnBuilder from(SelectItem item) {
        table = item.getTable();
        name = item instanceof ColumnRef ? item.getName() : item.toString();
        source = item instanceof ColumnRef ? null : (Expression) item;
        return this;
    }

    ColumnBuilder withQualifier(String qualifier) {
        table = qualifier == null ? null : new TableRef(qualifier);
        return this;
    }

    ColumnRef build() {
        ColumnRef column = new ColumnRef(table, name);
        column.setSource(source);
        return column;
    }
}
