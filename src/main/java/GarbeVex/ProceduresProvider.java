package GarbeVex;

/**
 * INFORMATION_SCHEMA.ROUTINES. The driver's catalog holds no procedures, so the table has its
 * columns and no rows.
 */
class ProceduresProvider extends BaseProvider {
    ProceduresProvider(RemotingServer server) {
        super(server);
    }

    @Override
    String getTableName() {
        return "ROUTINES";
    }

    @Override
    ColumnInfo[] getColumns() {
        return columns("ROUTINE_CATALOG", "ROUTINE_SCHEMA", "ROUTINE_NAME", "ROUTINE_TYPE");
    }
}
