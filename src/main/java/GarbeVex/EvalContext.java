package GarbeVex;

/** EvaluationContext under the name some functions use. */
public class EvalContext extends EvaluationContext {
    public EvalContext(DbConnection connection) {
        super(connection);
    }
}
