package GarbeVex;

/** A named setting being read ("Name") or set ("Name=value") through XmlWriterBase.config. */
public class ElementCursor {
    private final String name;
    private String text;

    public ElementCursor(String setting) {
        int eq = setting.indexOf('=');
        name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        text = eq < 0 ? null : setting.substring(eq + 1).trim();
    }

    public String getName() {
        return name;
    }

    public boolean matches(String other) {
        return name.equalsIgnoreCase(other);
    }

    /** True when the setting is read, false when a value is set. */
    public boolean isRead() {
        return text == null;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    public int getInt() {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new DriverException("Invalid value for " + name + ": " + text);
        }
    }
}
