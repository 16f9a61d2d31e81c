// Stand-in for the Minecraft server's Bukkit API: a plug-in's configuration, its values over its
// defaults.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return new Options();
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    private Object get(String path) {
        return values.getOrDefault(path, defaults.get(path));
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        // Casts, so a non-string value throws here; Bukkit returns its toString.
        return (String) get(path);
    }

    /** What saving writes: the values, over the defaults when these are copied. */
    public Map<String, Object> saved() {
        if (!copyDefaults) return values;
        Map<String, Object> saved = new LinkedHashMap<>(defaults);
        saved.putAll(values);
        return saved;
    }
}
