package GarbeVex;

/** The settings providers and sessions read. */
class ProviderSettings {
    public final PropertySet properties = new PropertySet(null);
}
