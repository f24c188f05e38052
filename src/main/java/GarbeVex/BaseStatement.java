package GarbeVex;

/** SqlStatement made with its type only. */
public abstract class BaseStatement extends SqlStatement {
    protected BaseStatement(StatementType type) {
        super(null);
        this.type = type;
    }
}
