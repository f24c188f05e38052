package GarbeVex;

/** A named value given to a ConfigClient. */
public class ConfigEntry {
    private final String name;
    private final String value;

    public ConfigEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
