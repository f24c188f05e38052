package GarbeVex;

/** The node an ElementToken stands for. */
public class ElementContent {
    private final XmlNode node;

    public ElementContent(XmlNode node) {
        this.node = node;
    }

    public XmlNode getNode() {
        return node;
    }
}
