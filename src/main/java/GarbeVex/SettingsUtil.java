/*
 * Holds the driver's null-tolerant string helpers: case-insensitive comparison, parsing of
 * booleans and numbers with defaults, splitting and joining, handling of dotted and URL names,
 * JSON string escaping and message formatting. Every method is static and keeps no state, and
 * several treat null and the empty string alike through isEmpty.
 */
package GarbeVex;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The driver's string helpers. StringUtil, TextUtil, Messages and MessageFormatter are the same
 * helpers under the names other files use.
 */
public class SettingsUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal, while a null and a non-null value never do.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Names and keywords compare without regard to case. */
    public static boolean areEqual(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean matches(String a, String b, boolean ignoreCase) {
        // When case matters, null matches nothing, not even another null, unlike the ignore-case
        // form.
        return ignoreCase ? equalsIgnoreCase(a, b) : a != null && a.equals(b);
    }

    public static boolean matchesName(String name, String other) {
        return equalsIgnoreCase(name, other);
    }

    /** Upper-cased and trimmed, for comparing keywords and function names. */
    public static String normalize(String s) {
        return s == null ? null : s.trim().toUpperCase();
    }

    /** Trimmed, each run of white space made one space (titles and other display text). */
    public static String normalizeSpace(String s) {
        return s == null ? null : s.trim().replaceAll("\\s+", " ");
    }

    public static String nvl(String value, String fallback) {
        // An empty value counts like null, so nvl("", "x") gives "x".
        return isEmpty(value) ? fallback : value;
    }

    public static boolean toBoolean(String s, boolean defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        // Only true and yes (in any case) and 1 give true. Any other non-empty text, such as "on",
        // gives false rather than the default.
        return "true".equalsIgnoreCase(s.trim()) || "yes".equalsIgnoreCase(s.trim()) || "1".equals(s.trim());
    }

    public static long toLong(String s, long defaultValue) {
        try {
            // Both null input (trim throws) and unparsable text such as "12a" fall back to the
            // default through the caught exception.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getMessage(Throwable t) {
        return t.getMessage() == null ? t.toString() : t.getMessage();
    }

    /** A JVM system property, or the default when it is not set. */
    public static String getSetting(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public static String[] split(String s, boolean trim, String separator) {
        ArrayList<String> parts = new ArrayList<>();
        if (!isEmpty(s)) {
            // The separator is quoted, so "." or "|" split literally, and empty parts are dropped:
            // "a,,b" gives [a, b].
            for (String part : s.split(java.util.regex.Pattern.quote(separator))) {
                part = trim ? part.trim() : part;
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    public static String[] toArray(Collection<String> values) {
        return values.toArray(new String[0]);
    }

    public static String join(String separator, String[] values) {
        return join(separator, values, false);
    }

    public static String join(String separator, String[] values, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (skipEmpty && isEmpty(value)) {
                continue;
            }
            // The separator goes before each value except when nothing has been written yet, so a
            // skipped empty value leaves no doubled separator.
            sb.append(sb.length() == 0 ? "" : separator).append(value);
        }
        return sb.toString();
    }

    public static boolean contains(String[] values, String value, boolean ignoreCase) {
        // A null array is treated as empty.
        for (String v : values == null ? new String[0] : values) {
            if (matches(v, value, ignoreCase)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(String s, String part, boolean ignoreCase) {
        if (s == null || part == null) {
            return false;
        }
        // The ignore-case search lower-cases both strings before looking.
        return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        if (s == null || suffix == null || s.length() < suffix.length()) {
            return false;
        }
        // Only the tail of s, as long as the suffix, is compared: "Orders.json" and ".JSON" match
        // when case is ignored.
        return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static String replace(String s, String what, String with) {
        // A null or empty search string returns s unchanged, and a null replacement deletes each
        // match.
        return s == null || isEmpty(what) ? s : s.replace(what, with == null ? "" : with);
    }

    /** The last part of a dotted name: "Namespace.Container.Orders" gives "Orders". */
    public static String simplifyName(String name) {
        // With no dot, lastIndexOf gives -1 and the whole name is returned.
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    public static String qualify(String qualifier, String name) {
        return isEmpty(qualifier) ? name : qualifier + "." + name;
    }

    /** Percent-encodes a name for use in a URL path. */
    public static String escapeName(String name) {
        // URLEncoder writes a space as "+", which a path would keep as a plus, so it is turned
        // into %20: "Order Items" gives "Order%20Items".
        return java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Appends a JSON string body, escaping quotes, backslashes and control characters. */
    public static void appendEscaped(String value, boolean escapeSlash, StringBuilder b) {
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                case '/': b.append(escapeSlash ? "\\/" : "/"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
    }

    public static String format(String pattern, Object... args) {
        // Single quotes are doubled first so that MessageFormat prints them instead of treating
        // them as quoting: in "can't {0}" the apostrophe survives and {0} is still replaced.
        return MessageFormat.format(pattern.replace("'", "''"), args);
    }
}
