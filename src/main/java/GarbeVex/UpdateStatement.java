/*
 * Parses UPDATE text in the constructor and writes it back. The parser must stand on UPDATE. The
 * table comes next, then SET with comma-separated assignments, then an optional WHERE. Each
 * assignment is read as a general expression and kept only if it is an equality with a column on
 * its left. The column then holds the right side as its value and goes into the inherited
 * assignments list.
 */
package GarbeVex;

/** UPDATE table SET column = value, ... [WHERE condition]; a SelectStatement with assignments. */
public class UpdateStatement extends SelectStatement {
    public UpdateStatement(SqlTokenizer parser, ParseOptions options) {
        super(options);
        // The type is set first, so the statement reports UPDATE although the class is a
        // SelectStatement.
        type = StatementType.UPDATE;
        parser.expect("UPDATE");
        from = parser.parseTable();
        parser.expect("SET");
        do {
            Expression assignment = parser.parseExpression();
            // "SET a = b + 1" passes and keeps b + 1 as a's value. "SET a > 1" and "SET 1 = a"
            // throw, naming the position reached after the expression.
            if (!(assignment instanceof ComparisonCondition) || ((ComparisonCondition) assignment).getOperator() != CompareOp.EQUAL
                    || !(((ComparisonCondition) assignment).getLeft() instanceof ColumnRef))
                throw parser.createError("column = value expected in SET at position " + parser.getPosition());
            ColumnRef target = (ColumnRef) ((ComparisonCondition) assignment).getLeft();
            target.setValue(((ComparisonCondition) assignment).getRight());
            assignments.add(target);
        } while (parser.accept(","));
        if (parser.accept("WHERE"))
            where = parser.parseCondition();
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        // The columns are listed without aliases; the inherited writeWhere then adds the WHERE.
        writer.write("UPDATE ").write(from).write(" SET ").list(assignments, false);
        writeWhere(writer);
    }
}
