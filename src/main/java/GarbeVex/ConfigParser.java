package GarbeVex;

import java.util.Hashtable;

/**
 * Reads connection strings ("Name=Value;..."), and holds the statement helpers that the statement
 * files call under this name.
 */
public class ConfigParser {

    /** The value a query's WHERE gives the column, or null. */
    public static String getValue(ParameterizedQuery query, String column) {
        return query.getValue(column);
    }

    /** Turns each `?` outside quotes into the name of the parameter at its position (@1, @2, ...). */
    public static String bindParameters(String sql, ParamList pars) {
        StringBuilder b = new StringBuilder();
        char quote = 0;
        int index = 0;
        for (char c : sql.toCharArray()) {
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '\'' || c == '"' || c == '`') {
                quote = c;
            } else if (c == '[') {
                quote = ']';
            } else if (c == '?' && index < pars.size()) {
                b.append(pars.get(index++).getName());
                continue;
            }
            b.append(c);
        }
        return b.toString();
    }

    /** The columns of a table of the context's connection; an unknown table raises "Table {0} not found.". */
    public static TableMetadata loadTableMetadata(ExecutionContext context, String catalog, String schema, String table)
            throws QueryException {
        DbConnection connection = (DbConnection) context.get("connection");
        return new TableMetadata(table, connection.getResolver().getColumnList(table));
    }

    /** The name a column is reported under in errors. */
    public static String qualifiedName(ColumnInfo column) {
        return column.getName();
    }

    /** parse, keeping the names as written when keepCase is set; log is not used. */
    public static Hashtable<String, String> parse(Object log, String text, boolean keepCase) {
        Hashtable<String, String> result = new Hashtable<>();
        String lower = text.toLowerCase();
        parse(text).forEach((k, v) -> {
            int at = keepCase ? lower.indexOf(k) : -1;
            result.put(at < 0 ? k : text.substring(at, at + k.length()), v);
        });
        return result;
    }

    /**
     * Parses "Name=Value;Name=Value". Names are lower-cased; a value may be quoted with ' or "
     * to hold a ';'.
     */
    public static Hashtable<String, String> parse(String connectionString) {
        Hashtable<String, String> result = new Hashtable<>();
        int pos = 0;
        int length = connectionString.length();
        while (pos < length) {
            int eq = connectionString.indexOf('=', pos);
            int semi = connectionString.indexOf(';', pos);
            if (eq < 0 || (semi >= 0 && semi < eq)) {
                String rest = connectionString.substring(pos, semi < 0 ? length : semi).trim();
                if (!rest.isEmpty()) {
                    throw new DriverException(0, "Invalid connection string entry: " + rest);
                }
                pos = semi < 0 ? length : semi + 1;
                continue;
            }
            String name = connectionString.substring(pos, eq).trim().toLowerCase();
            int start = eq + 1;
            while (start < length && connectionString.charAt(start) == ' ') {
                start++;
            }
            int end;
            String value;
            char quote = start < length ? connectionString.charAt(start) : 0;
            if (quote == '\'' || quote == '"') {
                end = connectionString.indexOf(quote, start + 1);
                if (end < 0) {
                    throw new DriverException(0, "Unterminated quoted value for " + name);
                }
                value = connectionString.substring(start + 1, end);
                end = connectionString.indexOf(';', end);
            } else {
                end = connectionString.indexOf(';', start);
                value = connectionString.substring(start, end < 0 ? length : end);
            }
            result.put(name, value);
            pos = end < 0 ? length : end + 1;
        }
        return result;
    }
}
