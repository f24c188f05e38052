package GarbeVex;

/** Where a walk stands: the statement being processed, inside the state of the one around it. */
public class RowState {
    private final RowState parent;
    private final XmlElement element;

    public RowState(RowState parent, XmlElement element) {
        this.parent = parent;
        this.element = element;
    }

    public static RowState derive(RowState current, XmlElement element) {
        return new RewriteCallback(current, element);
    }

    public RowState getParent() {
        return parent;
    }

    public XmlElement getElement() {
        return element;
    }
}
