package GarbeVex;

/**
 * Settings of the parser (StatementParser); statements keep the ones they were read with.
 * Only MultipleStatements and CaseSensitive are read (by StatementParser.translate); the other
 * setters take what ProtocolAdapter and DbConnection hand over, which nothing reads, so it is not kept.
 */
public class ParseOptions {
    private boolean multipleStatements = true;
    private boolean caseSensitive;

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
    }

    public void setCatalog(String catalog) {
    }

    public void setDefaultSchema(String defaultSchema) {
    }

    public void setPackageName(String packageName) {
    }

    public void setTargetVersion(String targetVersion) {
    }

    public void setAutoIncrementOffset(String autoIncrementOffset) {
    }

    public void setTransactionIsolation(int transactionIsolation) {
    }

    public void setTransactionStyle(int transactionStyle) {
    }

    public void setTimeout(int timeout) {
    }
}
