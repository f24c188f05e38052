package GarbeVex;

/** Settings of the parser (ParserSettings, StatementParser); statements keep the ones they were read with. */
public class ParseOptions {
    private boolean multipleStatements = true;
    private boolean caseSensitive;
    private boolean useTable;
    private String catalog;
    private String defaultSchema;
    private String packageName;
    private String targetVersion;
    private String autoIncrementOffset;
    private int transactionIsolation;
    private int transactionStyle;
    private int timeout;

    public boolean isMultipleStatements() {
        return multipleStatements;
    }

    public void setMultipleStatements(boolean multipleStatements) {
        this.multipleStatements = multipleStatements;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setUseTable(boolean useTable) {
        this.useTable = useTable;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setDefaultSchema(String defaultSchema) {
        this.defaultSchema = defaultSchema;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setAutoIncrementOffset(String autoIncrementOffset) {
        this.autoIncrementOffset = autoIncrementOffset;
    }

    public void setTransactionIsolation(int transactionIsolation) {
        this.transactionIsolation = transactionIsolation;
    }

    public void setTransactionStyle(int transactionStyle) {
        this.transactionStyle = transactionStyle;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
