package GarbeVex;

/** A SELECT the driver builds itself (UPDATE's key query). */
public class SelectBuilder extends SelectStatement {
    private ItemList<Value> parameters;

    public SelectBuilder(ParseOptions options) {
        super(options);
    }

    public void setParameters(ItemList<Value> parameters) {
        this.parameters = parameters;
    }
}
