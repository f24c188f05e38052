package GarbeVex;

/**
 * Statement class for the USE statement.
 */
class UseStatement extends Statement {
    private String dbName;

    /**
     * Reads a statement from a stream.
     *
     * @param stream  The stream to parse.
     * @param options Parse options to use.
     */
    public UseStatement(TokenStream stream, ParseOptions options) throws Exception {
        super(options);
        stream.expect("USE");
        DbNameParser.parse(this, stream);
        dbName = stream.next().text;
    }

    /**
     * Creates an empty statement.
     */
    private UseStatement() {
        super(null);
    }

    /**
     * Gets the database.
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * Writes this statement.
     *
     * @param writer The writer to use.
     */
    @Override
    public void write(SqlWriter writer) throws Exception {
    }

    /**
     * Clones the current object.
     *
     * @return A new instance of this object.
     */
    @Override
    public Object clone() {
        UseStatement stm = new UseStatement();
        stm.copyFrom(this);
        return stm;
    }

    @Override
    protected void copyFrom(Statement item) {
        super.copyFrom(item);
        dbName = ((UseStatement) item).dbName;
    }
}
