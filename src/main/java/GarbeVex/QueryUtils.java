/*
 * Static helpers used by the statement code; the private constructor stops anyone from creating an
 * instance.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

final class QueryUtils {
    private QueryUtils() {
    }

    /**
     * True for a SELECT with no FROM and no joins, such as SELECT 1.
     */
    static boolean hasNoTable(SelectStatement statement) {
        return statement.getFrom() == null && statement.getJoins().isEmpty();
    }

    /** The statements nested directly in a node (not those nested in them). */
    static List<XmlElement> nestedStatements(XmlNode node) {
        // The search goes through nodes that are not elements, stops at each element it finds, and
        // skips null children.
        List<XmlElement> found = new ArrayList<>();
        for (XmlNode child : node.children()) {
            if (child instanceof XmlElement)
                found.add((XmlElement) child);
            else if (child != null)
                found.addAll(nestedStatements(child));
        }
        return found;
    }
}
