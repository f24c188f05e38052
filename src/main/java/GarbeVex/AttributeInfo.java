package GarbeVex;

/** An attribute (or a DTD attribute declaration): name, value, type and the element it is on. */
public class AttributeInfo {
    private final String name;
    private final String value;
    private final String type;
    private final String label;

    public AttributeInfo(String name, String value, String type, String label) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /** The element name the attribute belongs to. */
    public String getLabel() {
        return label;
    }
}
