package GarbeVex;

/** TableRef under the name DropConstraintStatement uses. */
public class TableName extends TableRef {
    public TableName(String name) {
        super(name);
    }
}
