/*
 * Receiver interface with thirteen void callbacks, each taking one fixed mix of strings, ints,
 * longs, byte arrays or flag arrays; with no return values or checked exceptions, an
 * implementation can report failure only by an unchecked exception.
 */
package GarbeVex;

public interface ResultSetSink {
    void addFlag(String readonly, boolean value);

    void addFlags(String name, boolean[] isBinary);

    void addNamedIntText(String fetchValue, int formatId, String text);

    void addNamedIntFlags(String tableRef, int schemaId, boolean[] readonly);

    void addIndexedText(String table, int schemaId, String columnDbType);

    void addName(String tableName);

    void addOrdinalText(String typeCode, int isKey, String columnName);

    void addQualifiedText(String columnDbType, int schemaId, String tableName, String dataSource);

    void addBinary(String table, byte[] bytes, String preparedSqlStatement, String firstParam, String secondParam, boolean[] flags);

    /**
     * Takes several arrays in one call; nothing in the signature ties their lengths together, so
     * each implementation decides how to treat differing lengths.
     */
    void addColumnSet(String groupColumn, String countColumn, String isAggregation, int[] columnWidths,  String[] symbols, String[] firstColumns, String[] secondColumns);

    void addPair(String root, String sequence);

    void addMarker(String executionId);

    void addLongBlock(String length, long address, byte[] values);
}
