package GarbeVex;

/** The connection's settings by name (null when unset). */
public interface ConnectionOptions {
    String get(String name);
}
