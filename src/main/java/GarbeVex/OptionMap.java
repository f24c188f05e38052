/*
 * Holds option values keyed by OptionKey and returns them through typed getters. put stores a
 * value only under a key that is still absent, so the first value given for a key stays. Each
 * typed getter returns its default when the key is missing or the stored value has another type. A
 * String[] read as a string is joined with commas.
 */
package GarbeVex;

import java.util.HashMap;

public class OptionMap {
    private HashMap<OptionKey, Object> values;

    public OptionMap() {
        this.values = new HashMap<>();
    }

    /**
     * Returns this so calls can be chained; a second put for the same key is ignored.
     */
    public OptionMap put(OptionKey key, Object value) {
        putIfAbsent(key, value);
        return this;
    }

    public String getString(OptionKey key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(OptionKey key, String defaultValue) {
        Object value = lookup(key);
        if (value instanceof String) {
            return (String) value;
        }

        if (value instanceof String[]) {
            return SettingsUtil.join(",", (String[]) value, true);
        }

        return defaultValue;
    }

    public String[] getStringArray(OptionKey key) {
        return getStringArrayOrDefault(key, new String[]{});
    }

    public String[] getStringArrayOrDefault(OptionKey key, String[] defaultValue) {
        Object value = lookup(key);
        if (value instanceof String[]) {
            return (String[]) value;
        }

        return defaultValue;
    }

    public boolean getBoolean(OptionKey key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(OptionKey key, boolean defaultValue) {
        Object value = lookup(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        return defaultValue;
    }

    public int getInt(OptionKey key) {
        // A missing or non-Integer value gives -1.
        return getIntOrDefault(key, -1);
    }

    public int getIntOrDefault(OptionKey key, int defaultValue) {
        Object value = lookup(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }

        return defaultValue;
    }

    public Object getObject(OptionKey key) {
        return lookup(key);
    }

    public Object getObjectOrDefault(OptionKey key, Object defaultValue) {
        // A key mapped to null is treated like a missing key.
        Object value = lookup(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    // private methods
    private void putIfAbsent(OptionKey key, Object value) {
        if (!this.values.containsKey(key)) {
            this.values.put(key, value);
        }
    }
    private Object lookup(OptionKey key) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }

        return null;
    }
}
