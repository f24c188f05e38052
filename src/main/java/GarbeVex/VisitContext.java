package GarbeVex;

/** ProcessingContext under the name the query visitors use. */
public abstract class VisitContext extends VisitorContext {
    protected VisitContext(DataProvider provider, ConnectionOptions options) {
        super(provider, options);
    }
}
