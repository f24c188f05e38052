package GarbeVex;

/** Named connection properties, read by name. */
public interface ConnectionProperties {
    String getProperty(String name);
}
