/*
 * An EXISTS condition over one subquery, held as its only operand and written as EXISTS followed
 * by that subquery.
 */
package GarbeVex;

public class ExistsCondition extends Condition {
    public ExistsCondition(SqlStatement statement) {
        args.add(statement);
    }

    public SqlStatement getStatement() {
        return (SqlStatement) args.get(0);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        writer.write("EXISTS ").operand(getStatement(), true);
    }
}
