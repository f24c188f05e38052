package GarbeVex;

/** RowState under the name the name resolver uses. */
public class VisitorCallback extends RowState {
    public VisitorCallback(RowState parent, XmlElement element) {
        super(parent, element);
    }
}
