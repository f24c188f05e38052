package GarbeVex;

/** ProcessingContext under the name the name resolver uses. */
public abstract class VisitorContext extends ProcessingContext {
    protected VisitorContext(DataProvider provider, ConnectionOptions options) {
        super(provider, options);
    }
}
