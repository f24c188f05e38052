package GarbeVex;

/** A property a product defines (ProductRegistry): name, default value, required or not. */
public class ConfigOption {
    private final String name;
    private final String defaultValue;
    private final boolean required;

    public ConfigOption(String name, String defaultValue, boolean required) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isRequired() {
        return required;
    }
}
