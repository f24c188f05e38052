package GarbeVex;

/** ResultCursor under the name StatementRunner uses. */
public class ExecResult extends ResultCursor {
    public ExecResult(int affectedRows) {
        super(affectedRows);
    }
}
