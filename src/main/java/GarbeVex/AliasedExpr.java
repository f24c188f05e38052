package GarbeVex;

/** A value standing in a select list under an alias. */
public class AliasedExpr extends ValueExpr {
    public AliasedExpr(String alias, ValueExpr value) {
        super(value);
        this.alias = alias;
    }
}
