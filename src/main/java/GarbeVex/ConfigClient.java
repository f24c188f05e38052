package GarbeVex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds named entries and resolves names against them. The entries come from the connection
 * object: a "Name=Value;..." connection string, ConnectionSettings or a Map. setName picks the
 * product (ProductRegistry) whose property definitions are the options: a name without an
 * entry resolves to its option's default. The other setters are settings resolved by name too.
 */
public class ConfigClient {
    /** Raised while the owner applies its defaults. */
    public boolean initializing;

    private final ConfigEvents events;
    private final List<ConfigEntry> entries = new ArrayList<>();
    private final List<ConfigOption> options = new ArrayList<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private boolean ignoreCase = true;
    private boolean validate = true;
    private String name = "";

    public ConfigClient(ConfigEvents events, Object conn) {
        this.events = events;
        Map<?, ?> values = conn instanceof String ? ConfigParser.parse((String) conn)
            : conn instanceof ConnectionSettings ? ((ConnectionSettings) conn).toProperties()
            : conn instanceof Map ? (Map<?, ?>) conn : Collections.emptyMap();
        String source = conn == null ? null : conn.getClass().getSimpleName();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = e.getKey().toString();
            String value = String.valueOf(e.getValue());
            entries.add(new ConfigEntry(key, value));
            events.onEntryAdded(key, value, source, false);
        }
    }

    /** When on (the default), names match whatever their case. */
    public void setFlag(boolean on) {
        ignoreCase = on;
    }

    /** When on, finish reports entries that are no option and required options left out. */
    public void setValidate(boolean on) {
        validate = on;
    }

    /** Picks the product whose property definitions are the options; "" for none. */
    public void setName(String product) {
        PropertyDefinitions defs = product.isEmpty() ? null : ProductRegistry.find(product);
        if (!product.isEmpty() && defs == null) {
            throw new DriverException("Unknown product: " + product);
        }
        name = product;
        options.clear();
        while (defs != null && defs.hasNext()) {
            options.add(new ConfigOption(defs.get(0), defs.get(3), "true".equalsIgnoreCase(defs.get(6))));
        }
    }

    public String getLabel() {
        return name;
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

    public List<ConfigOption> getOptions() {
        return options;
    }

    public void setConnected(boolean on) {
        settings.put("Connected", on);
    }

    public void setHost(String value) {
        settings.put("Host", value);
    }

    public void setUser(String value) {
        settings.put("User", value);
    }

    public void setPassword(String value) {
        settings.put("Password", value);
    }

    public void setSecure(boolean on) {
        settings.put("Secure", on);
    }

    public void setProxyHost(String value) {
        settings.put("ProxyHost", value);
    }

    public void setProxyUser(String value) {
        settings.put("ProxyUser", value);
    }

    public void setProxyPassword(String value) {
        settings.put("ProxyPassword", value);
    }

    public void setScope(String value) {
        settings.put("Scope", value);
    }

    public void setRealm(String value) {
        settings.put("Realm", value);
    }

    public boolean hasOption(String option) {
        for (ConfigOption o : options) {
            if (SettingsUtil.matches(o.getName(), option, ignoreCase)) {
                return true;
            }
        }
        return false;
    }

    /** The value of a name: its entry, else its option's default, else the setting. */
    public String config(String key) {
        String value = null;
        for (ConfigEntry e : entries) {
            if (value == null && SettingsUtil.matches(e.getName(), key, ignoreCase)) {
                value = e.getValue();
            }
        }
        for (ConfigOption o : options) {
            if (value == null && SettingsUtil.matches(o.getName(), key, ignoreCase)) {
                value = o.getDefaultValue();
            }
        }
        for (Map.Entry<String, Object> s : settings.entrySet()) {
            if (value == null && SettingsUtil.matches(s.getKey(), key, ignoreCase)) {
                value = String.valueOf(s.getValue());
            }
        }
        if (value == null) {
            throw new DriverException("Nothing is named " + key);
        }
        events.onValue(key, value);
        return value;
    }

    public void finish() {
        if (validate && !options.isEmpty()) {
            for (ConfigEntry e : entries) {
                if (!hasOption(e.getName())) {
                    events.onWarning("Not an option of " + name + ": " + e.getName());
                }
            }
            for (ConfigOption o : options) {
                boolean given = false;
                for (ConfigEntry e : entries) {
                    given |= SettingsUtil.matches(e.getName(), o.getName(), ignoreCase);
                }
                if (o.isRequired() && !given) {
                    events.onError(1, "Required option missing: " + o.getName());
                }
            }
        }
        events.onEnd(name);
    }
}
