/*
 * Turns an UPDATE into one resolver update. Each SET value is evaluated with the query's
 * parameters and turned to text, the WHERE's equalities give the entity's key, and one affected
 * row is reported.
 */
package GarbeVex;

import java.util.Map;
import java.util.TreeMap;

/** Runs an UPDATE whose WHERE gives the entity's key: one PATCH of that entity. */
public class DirectUpdateHandler implements StatementHandler {

    @Override
    public void execute(ExecutionContext context) throws QueryException {
        DbConnection connection = (DbConnection) context.get("connection");
        QuerySpec query = (QuerySpec) context.get("QUERY");
        SelectStatement update = query.getStatement();
        SelectExecutor evaluator = new SelectExecutor(connection, query.getParamList());
        // Keys ignore case, so a column assigned twice under different case keeps only the last
        // value.
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (ColumnRef column : update.getAssignments()) {
            values.put(column.getName(), SelectExecutor.toText(evaluator.eval(column.getValue())));
        }
        connection.getResolver().update(update.getTableName(), evaluator.equalities(update.getWhere()), values);
        UpdateExecutor.writeAffectedRows(context, 1);
    }

    @Override
    public String describe() {
        return "PATCH";
    }
}
