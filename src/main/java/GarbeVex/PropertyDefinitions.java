package GarbeVex;

import java.util.List;

/**
 * The property definitions of one product, walked like an iterator: hasNext() moves to the next
 * definition, get(i) reads field i of it (0 name, 3 default, 4 choices, 5 description, 6
 * required).
 */
public class PropertyDefinitions {
    private final List<String[]> rows;
    private int current = -1;

    PropertyDefinitions(List<String[]> rows) {
        this.rows = rows;
    }

    public boolean hasNext() {
        return ++current < rows.size();
    }

    public String get(int field) {
        String[] row = rows.get(current);
        return field < row.length ? row[field] : "";
    }

    /** Field 7: an optional property is applied with its default when the caller gives none. */
    public boolean isOptional() {
        return "true".equalsIgnoreCase(get(7));
    }
}
