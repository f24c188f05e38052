package GarbeVex;

/** SqlStatement under the name UseStatement and the query statements extend. */
public abstract class Statement extends SqlStatement {
    protected Statement(ParseOptions options) {
        super(options);
    }

    protected void copyFrom(Statement item) {
        options = item.options;
        type = item.type;
        alias = item.alias;
    }
}
