/*
 * Lists the comparison operators, each with the text it is written as in SQL. ofSymbol turns a
 * symbol back into one of the six plain comparisons.
 */
package GarbeVex;

/** The operators of a ComparisonCondition and how each is written. */
public enum CompareOp {
    EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="),
    IS("IS"), IS_NOT("IS NOT"), IN("IN"), NOT_IN("NOT IN"), LIKE("LIKE"),
    DISTINCT_FROM("IS DISTINCT FROM"), NOT_DISTINCT_FROM("IS NOT DISTINCT FROM"), FALSE("FALSE"), CUSTOM("");

    final String sql;

    CompareOp(String sql) {
        this.sql = sql;
    }

    static CompareOp ofSymbol(String symbol) {
        // "!=" is accepted as another spelling of "<>".
        if ("!=".equals(symbol))
            return NOT_EQUAL;
        // Only operators up to SMALLER_EQUAL are matched, so "IS", "LIKE" or unknown text return
        // null.
        for (CompareOp op : values())
            if (op.ordinal() <= SMALLER_EQUAL.ordinal() && op.sql.equals(symbol))
                return op;
        return null;
    }
}
