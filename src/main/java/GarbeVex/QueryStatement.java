package GarbeVex;

/** A statement the rewrite pipeline works on: SELECT, a set operation of SELECTs, UPDATE. */
public abstract class QueryStatement extends Statement {
    protected QueryStatement(ParseOptions options) {
        super(options);
    }
}
