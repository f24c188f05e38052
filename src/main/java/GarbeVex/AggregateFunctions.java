/*
 * Says whether a function name is an aggregate by looking up its normalized form in a fixed list.
 */
package GarbeVex;

import java.util.Arrays;
import java.util.List;

/** The aggregate function names. */
final class AggregateFunctions {
    private static final List<String> NAMES = Arrays.asList("COUNT", "COUNT_BIG", "SUM", "MIN", "MAX", "AVG");

    private AggregateFunctions() {
    }

    static boolean contains(String name) {
        // The list holds upper-case names only.
        return NAMES.contains(SettingsUtil.normalize(name));
    }
}
