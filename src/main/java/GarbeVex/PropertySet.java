/*
 * Holds the server's settings in one map seeded with defaults. Every set goes through to an
 * optional listener, reads go straight to the map, and getValues hands out a separate copy.
 */
package GarbeVex;

import java.util.Map;
import java.util.TreeMap;

/** The server's known settings (names without regard to case) with their defaults. */
class PropertySet implements SettingKeys {
    /**
     * Lookups ignore case, so "database" and "DATABASE" reach the same entry. A later put with
     * different casing replaces the value but keeps the key as first stored.
     */
    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final PropertyListener listener;

    PropertySet(PropertyListener listener) {
        this.listener = listener;
        values.put(ADDRESS, "127.0.0.1");
        values.put(USER, "");
        values.put(PASSWORD, "");
        values.put(CONNECTION_STRING, "");
        values.put(DATABASE, "SAPHanaXSA");
        values.put(MAX_CONNECTIONS, "0");
        values.put(MAX_SESSIONS, "0");
    }

    boolean contains(String name) {
        return values.containsKey(name);
    }

    String get(String name) {
        return values.get(name);
    }

    /**
     * The value is stored before the listener hears of it. Any name is accepted, not only the
     * seeded ones, and with a null listener (as ProviderSettings makes) set only stores.
     */
    void set(String name, String value) {
        values.put(name, value);
        if (listener != null)
            listener.onChange(name, value);
    }

    boolean getBoolean(String name, boolean defaultValue) {
        return SettingsUtil.toBoolean(values.get(name), defaultValue);
    }

    int getInt(String name, int defaultValue) {
        return (int) SettingsUtil.toLong(values.get(name), defaultValue);
    }

    Map<String, String> getValues() {
        // The copy keeps the case-insensitive ordering, and changes to it reach neither this set
        // nor its listener.
        Map<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        copy.putAll(values);
        return copy;
    }
}
