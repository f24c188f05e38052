package GarbeVex;

/** RowState under the name the rewriters use. */
public class RewriteCallback extends VisitorCallback {
    public RewriteCallback(RowState parent, XmlElement element) {
        super(parent, element);
    }
}
