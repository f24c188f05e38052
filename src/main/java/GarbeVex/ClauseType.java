/*
 * Names the GROUP BY, ORDER BY and HAVING clauses of a query.
 */
package GarbeVex;

public enum ClauseType {
    GROUPBY, ORDERBY, HAVING
}
