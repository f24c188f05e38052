package GarbeVex;

import java.util.ArrayList;
import java.util.Collection;

/** The lists of a statement: select items, tables, GROUP BY, ORDER BY, arguments. */
public class ExpressionList<T> extends ArrayList<T> {
    public ExpressionList() {
    }

    public ExpressionList(Collection<? extends T> items) {
        super(items);
    }
}
