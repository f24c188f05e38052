package GarbeVex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products whose property definitions ship in property-definitions.txt. Index 0 of aliases
 * is the generic "jdbc" set; the others are URL alias prefixes.
 */
public class ProductRegistry {
    private static final Map<String, List<String[]>> products = load();

    public static final String[] aliases = products.keySet().toArray(new String[0]);

    /** A fresh walk over the product's definitions, or null for an unknown product. */
    public static PropertyDefinitions find(String product) {
        List<String[]> rows = products.get(product.toLowerCase());
        return rows == null ? null : new PropertyDefinitions(rows);
    }

    private static Map<String, List<String[]>> load() {
        Map<String, List<String[]>> map = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ProductRegistry.class.getResourceAsStream("property-definitions.txt"), StandardCharsets.UTF_8))) {
            List<String[]> rows = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("[")) {
                    map.put(line.substring(1, line.indexOf(']')).toLowerCase(), rows = new ArrayList<>());
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            throw new DriverException(e);
        }
        return map;
    }
}
