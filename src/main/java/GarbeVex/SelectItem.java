package GarbeVex;

/** An entry of a select list, as the rewriters match references against it. */
public interface SelectItem {
    String getAlias();

    String getName();

    TableRef getTable();

    boolean hasName();
}
