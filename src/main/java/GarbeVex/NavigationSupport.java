package GarbeVex;

import java.util.Map;

/** The parameter helpers under the name NavigationQueryHandler uses, and its message texts. */
public class NavigationSupport extends ParameterUtils {
    public static final String REQUIRED_WHERE = "The query requires {0} in the where clause.";

    public static void registerMessages(Map<String, String> settings) {
        settings.put("requiredwheremessage", REQUIRED_WHERE);
    }
}
