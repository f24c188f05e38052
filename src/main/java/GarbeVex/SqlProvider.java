/*
 * Base for SQL dialect providers. It keeps the settings it was built with and a dialect that
 * starts null and can be set later, and it leaves the name and the creation of new providers to
 * subclasses.
 */
package GarbeVex;

/** A SQL dialect provider: its settings and dialect. */
abstract class SqlProvider implements Cloneable {
    private final ProviderSettings settings;
    private DialectKind dialect;

    SqlProvider(ProviderSettings settings) {
        this.settings = settings;
    }

    DialectKind getDialect() {
        return dialect;
    }

    void setDialect(DialectKind dialect) {
        this.dialect = dialect;
    }

    public abstract String getName();

    public abstract SqlProvider createProvider();
}
