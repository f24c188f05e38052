package GarbeVex;

/** The ProcessingContext made for one pipeline run. */
public class RewriteContext extends VisitContext {
    public RewriteContext(DataProvider provider, ConnectionOptions options) {
        super(provider, options);
    }
}
