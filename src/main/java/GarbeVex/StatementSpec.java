package GarbeVex;

/** QuerySpec under the name StatementRunner uses. */
public class StatementSpec extends QuerySpec {
    public StatementSpec(SqlStatement statement, ParamList parameters) {
        super(statement, parameters);
    }
}
