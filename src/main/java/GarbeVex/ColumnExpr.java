package GarbeVex;

/** ColumnRef under the name the UPDATE code uses: an unqualified column, or an assignment. */
public class ColumnExpr extends ColumnRef {
    public ColumnExpr(String name) {
        super(null, name);
    }

    public ColumnExpr(String name, Expression value) {
        super(null, name);
        setValue(value);
    }
}
