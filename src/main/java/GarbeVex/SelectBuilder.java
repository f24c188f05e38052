package GarbeVex;

/** A SELECT the driver builds itself (UPDATE's key query). */
public class SelectBuilder extends SelectStatement {
    public SelectBuilder(ParseOptions options) {
        super(options);
    }

    /** Not kept: UpdateExecutor binds the same values itself when it runs the key query. */
    public void setParameters(ItemList<Value> parameters) {
    }
}
