/*
 * A callback applied to one statement; it may throw any exception.
 */
package GarbeVex;

public interface StatementVisitor {
    void visit(SqlStatement statement) throws Exception;
}
