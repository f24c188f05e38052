package GarbeVex;

/**
 * Base of the catalog readers: they write catalog rows (name/value pairs, one commitRow a row) to
 * a RowSink that also loads the service's metadata. This RowSink is the catalog's row output,
 * nested here; it is not the record callback interface GarbeVex.RowSink.
 */
public abstract class BaseReader {

    /** The catalog's row output, given to a reader. */
    public interface RowSink {
        void setValue(String name, String value);

        void commitRow();

        /** Reads the service's $metadata into the builder. */
        void loadMetadata(MetadataBuilder builder, ServiceRequest source) throws ReaderException;

        ServiceRequest getSource();
    }

    /** The connection settings as a reader reads and writes them. */
    public static class ReaderSettings {
        private final ConnectionSettings settings;

        ReaderSettings(ConnectionSettings settings) {
            this.settings = settings;
        }

        public boolean getBoolean(String name, boolean defaultValue) {
            return SettingsUtil.toBoolean(settings.get(name), defaultValue);
        }

        public String getString(String name) {
            return settings.get(name);
        }

        public void setString(String name, String value) {
            settings.set(name, value);
        }

        public String getSchemaName() {
            return SettingsUtil.nvl(settings.get("Schema"), "SAPHanaXSA");
        }

        public String getCatalogName() {
            return SettingsUtil.nvl(settings.get("Catalog"), "SAPHanaXSA");
        }
    }

    protected ReaderSettings settings;
    protected ServiceRequest source;
    protected RowSink output;
    /** Prefix of the table links; links are relative to the service URL. */
    protected String baseHref = "";

    public abstract void read(RowSink sink) throws ReaderException;

    protected void initialize(RowSink sink) {
        output = sink;
        source = sink.getSource();
        settings = new ReaderSettings(source.getSettings());
    }

    protected String formatTableName(String name) {
        return name;
    }
}
