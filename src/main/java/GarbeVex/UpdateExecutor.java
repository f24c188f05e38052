/*
 * Runs an update taken from the QUERY entry of the execution context against the connection stored
 * there. execute loads table metadata, records the key columns and the assigned columns
 * lower-cased, and rejects any assignment to a key. When every non-key column is assigned and
 * WHERE is an AND of key equalities, the query goes back into the context along with a
 * DirectUpdateHandler. Otherwise matching rows are fetched with SELECT *, one update per row is
 * run keyed on that row's key values, and the summed count is stored as @affectedrows.
 */
package GarbeVex;

import java.sql.Types;
import java.util.HashSet;

/**
 * A class for doing an UPDATE statement
 */
public class UpdateExecutor implements StatementHandler {
    /**
     * Lower-cased names of the assigned columns; updateMatchingRows skips these when adding
     * per-row set items.
     */
    private final HashSet<String> setColumns = new HashSet<>();
    /**
     * Lower-cased names of the table's key columns, against which isDirectlyUpdatable checks WHERE
     * columns.
     */
    private final HashSet<String> keyColumnNames = new HashSet<>();
    private SelectStatement sourceSpec;
    private QuerySpec selectQuery;
    private TableMetadata tableInfo;

    /**
     * Running total of positive update counts from executeUpdateAndCount, written out only on the
     * row-by-row path.
     */
    private int affectedRows = 0;
    private ExecutionContext context;
    private DbConnection connection;

    /**
     * Executes a statement
     *
     * @param context The execution context
     */
    @Override
    public void execute(ExecutionContext context) throws QueryException {
        // Get the stored context
        this.context = context;

        // Get the other properties
        connection = (DbConnection) context.get("connection");
        selectQuery = (QuerySpec) context.get("QUERY");
        // QUERY must be present in the context; its statement supplies the table name,
        // assignments, WHERE and FROM for all later steps.
        sourceSpec = selectQuery.getStatement();

        // Read out the key column names
        loadKeyMetadata();

        // Check the combination
        if (canUpdateDirectly()) {
            // We can do a normal update
            context.put("QUERY", selectQuery);
            context.put(new DirectUpdateHandler(), null);
        } else {
            // Do a query to look up the key values
            runKeyQuery();
            // Only this path writes @affectedrows and calls finish here; the direct path does
            // neither.
            writeAffectedRows(context, affectedRows);
        }
    }

    private boolean canUpdateDirectly() {
        // Example: a table of 5 columns with 1 key needs all 4 others assigned, and WHERE id = @1
        // on that key passes; any OR, or an equality on a non-key column, sends the update down
        // the row-by-row path.
        return setColumns.size() == tableInfo.getColumnCount() - keyColumnNames.size()
                && isDirectlyUpdatable(sourceSpec.getWhere());
    }

    private void loadKeyMetadata() throws QueryException {
        tableInfo = ConfigParser.loadTableMetadata(context, connection.getCatalog(),
                connection.getSchema(), sourceSpec.getTableName());
        for (ColumnInfo columInfo : tableInfo.getColumns()) {
            if (columInfo.isKey()) {
                keyColumnNames.add(columInfo.getName().toLowerCase());
            }
        }

        for (ColumnRef colRef : sourceSpec.getAssignments()) {
            ColumnInfo colInfo = tableInfo.findColumn(colRef.getName());
            // Assigning a key column fails the statement with error code 393220 naming the
            // qualified column, before any select or update is executed here.
            if (colInfo.isKey()) {
                throw ErrorFactory.create(ErrorBuilder.withMessage(
                        "Key fields cannot be updated!").
                        code(393220).
                        param("prod.column.qualifier", ConfigParser.qualifiedName(colInfo)).build());
            } else {
                setColumns.add(colRef.getName().toLowerCase());
            }
        }
    }

    private void runKeyQuery() throws QueryException {
        ItemList selItemsList = new ItemList<>();
        // SELECT * returns every column, so each row yields both its key values for the per-row
        // WHERE and the current values of the unassigned columns.
        selItemsList.add(new ColumnExpr("*"));

        SelectBuilder select = new SelectBuilder(sourceSpec.getSource());
        select.setWhere(sourceSpec.getWhere());
        select.setFrom(sourceSpec.getFrom());
        // The key query reuses the update's WHERE, FROM and parameters, so it selects the rows
        // that WHERE matches.
        select.setParameters(selectQuery.getParameters());
        select.setColumns(selItemsList);

        QuerySpec keyQuery = new QuerySpec(select);
        try {
            QuerySpec.prepare(keyQuery, connection, connection.getOptions());
            updateMatchingRows(keyQuery, connection);
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
    }

    private void updateMatchingRows(QuerySpec keyQuery, DbConnection conn) throws QueryException {
        try {
            ParamList pars = new ParamList();
            // Parameters are renamed by position: the first value becomes @1, the second @2, and
            // so on; the same list is bound to the key query and to every per-row update.
            int index = 1;
            for (Value value : selectQuery.getParameters()) {
                pars.add(new Param("@" + index, value.getValue()));
                index++;
            }

            String sql = ConfigParser.bindParameters(keyQuery.getQuery().toString(), pars);
            PreparedStmt preparedStmt = new StatementFactory().
                    prepare(conn, 1, sql);

            ResultCursor rowReader = preparedStmt.execute(pars);
            try {
                while (rowReader.next()) {
                    // A row number of 0 ends the whole method at once, skipping this and any later
                    // rows.
                    if (rowReader.getRowNumber() == 0) {
                        return;
                    }

                    // Get a copy
                    QuerySpec updateQuery = (QuerySpec)selectQuery.clone();
                    Condition cond = null;

                    for (ColumnInfo colInfo : rowReader.getColumns()) {
                        String columnName = colInfo.getName();
                        Object colValue = rowReader.getValue(colInfo.getIndex());
                        String strValue;
                        if (colValue == null) {
                            // A null value becomes an empty string; buildAssignment may turn it
                            // into NULL again, but a null key is compared as an empty string.
                            strValue = "";
                        } else {
                            // Time values (Types.TIME) are written as HH:mm:ss.
                            if (colInfo.getType() == Types.TIME && colValue instanceof TimeValue) {
                                strValue = ((TimeValue) colValue).format("HH:mm:ss", false);
                            } else {
                                strValue = colValue.toString();
                            }
                        }

                        // Assigned names, like key names, are held lower-cased.
                        if (!setColumns.contains(columnName.toLowerCase())) {
                            ColumnInfo c = tableInfo.findColumn(columnName);
                            // Key columns become AND-ed equality tests with string-typed values,
                            // e.g. keys id and region give id = value AND region = value; other
                            // unassigned columns are reassigned their current values.
                            if (c.isKey()) {
                                ComparisonCondition comparison = new ComparisonCondition(
                                        new ColumnExpr(columnName),
                                        CompareOp.EQUAL, new Value(TokenType.STRING, strValue));
                                if (cond == null) {
                                    cond = comparison;
                                } else {
                                    cond = new BinaryCondition(cond, LogicOp.And, comparison);
                                }
                            } else {
                                updateQuery.getSetClause().getItems().add(buildAssignment(c, strValue));
                            }
                        }
                    }

                    if (cond != null) {
                        updateQuery.getStatement().setWhere(cond);
                    }

                    executeUpdateAndCount(updateQuery, pars);
                }
            } finally {
                // Reader and statement are closed even when a row update fails.
                rowReader.close();
                preparedStmt.close();
            }
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
    }

    private void executeUpdateAndCount(QuerySpec updateQuery, ParamList pars) throws QueryException {
        try {
            String sql = updateQuery.getStatement().toString();
            PreparedStmt preparedStatement = new StatementFactory().prepare(
                    connection, 1, ConfigParser.bindParameters(sql, pars).toString());

            ResultCursor rr = preparedStatement.execute(pars);
            try {
                int affected = rr.getAffectedRows();
                // Zero or negative counts are not added, so a count of -1 leaves the total
                // unchanged.
                if (affected > 0) {
                    affectedRows += affected;
                }
            } finally {
                rr.close();
                preparedStatement.close();
            }
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
    }

    /**
     * Checks if a condition is directly updatable
     *
     * @param source The source to check
     * @return Yes if the condition is directly updatable
     */
    public boolean isDirectlyUpdatable(Condition source) {
        // A null condition, or any type not tested below, falls through to true.
        if (source instanceof ExistsCondition ||
                source instanceof NotCondition ||
                source instanceof BooleanCondition) {
            return false;
        }

        if (source instanceof BinaryCondition) {
            // Only AND conditions are OK
            if (((BinaryCondition) source).getOperator() != LogicOp.And) {
                return false;
            }

            // Both sides are checked, so a = 1 AND (b = 2 AND c = 3) is accepted only when a, b
            // and c are all key columns compared with =.
            boolean left = isDirectlyUpdatable((Condition) ((BinaryCondition) source).getLeft());
            boolean right = isDirectlyUpdatable((Condition) ((BinaryCondition) source).getRight());

            return left && right;
        }

        if (source instanceof ComparisonCondition) {
            if (((ComparisonCondition) source).getOperator() != CompareOp.EQUAL) {
                return false;
            }

            // The left side of an equality is taken as the column; only key columns qualify,
            // matched lower-cased.
            String name = ((ColumnRef)
                    ((ComparisonCondition) source).getLeft()).getName();
            if (!keyColumnNames.contains(name.toLowerCase())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Write the number of affected rows to the execution context
     *
     * @param context      The execution context
     * @param affectedRows The number of affected rows
     */
    public static void writeAffectedRows(ExecutionContext context,
                                         int affectedRows) throws QueryException {
        // The count is stored as text, e.g. 3 becomes "3", before finish is called on the context.
        context.getVariables().set("@affectedrows", affectedRows+"");
        context.finish();
    }

    /**
     * An empty value becomes NULL only for a nullable column whose type is not VARCHAR. Otherwise it is
     * sent as a string.
     */
    private ColumnExpr buildAssignment(ColumnInfo colInfo, String value) throws QueryException {
        TokenType datatype = TokenType.STRING;
        if (colInfo.getType() != Types.VARCHAR && colInfo.isNullable() && SettingsUtil.isEmpty(value)) {
            datatype = TokenType.NULL;
        }
        return new ColumnExpr(colInfo.getName(), new Value(new TypedValue(datatype, value)));
    }

    @Override
    public String describe() {
        return "";
    }

}
