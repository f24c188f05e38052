package GarbeVex;

/** ExpressionList under the name other files use. */
public class ItemList<T> extends ExpressionList<T> {
}
