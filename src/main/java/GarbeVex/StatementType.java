/*
 * The kinds a statement records; UpdateStatement sets UPDATE in its constructor.
 */
package GarbeVex;

public enum StatementType {
    SELECT, UNION, UPDATE, DROP_CONSTRAINT
}
