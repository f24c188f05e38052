package GarbeVex;

/**
 * Statement class for the drop constraint statement.
 */
public class DropConstraintStatement extends BaseStatement {
    /**
     * Target table whose constraint is dropped. Set once in the constructor.
     */
    private final TableName target;

    public DropConstraintStatement(TableName target) {
        super(StatementType.DROP_CONSTRAINT);
        this.target = target;
    }

    public TableName getTarget() {
        return target;
    }
}
