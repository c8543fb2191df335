/* Stand-in for the Bukkit 1.14 API: a section of nested values under dotted paths. Reads fall back to
 * the values added with addDefault. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String fullPath;

    protected ConfigurationSection(FileConfiguration root, String fullPath) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.fullPath = fullPath;
    }

    private String child(String key) {
        return fullPath.isEmpty() ? key : fullPath + "." + key;
    }

    private Object getDefault(String path) {
        ConfigurationSection defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(child(path), null);
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        Object defaults = null;
        if (root.options().copyDefaults() && root.getDefaults() != null) {
            defaults = fullPath.isEmpty() ? root.getDefaults() : root.getDefaults().get(fullPath, null);
        }
        if (defaults instanceof ConfigurationSection) {
            keys.addAll(((ConfigurationSection) defaults).getKeys(deep));
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection) {
                for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) {
                    keys.add(e.getKey() + "." + k);
                }
            }
        }
        return keys;
    }

    public Object get(String path) {
        return get(path, getDefault(path));
    }

    /**
     * An empty path gives the default here, where Bukkit returns the section itself.
     */
    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object v = map.get(path);
            return v != null ? v : def;
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1), def) : def;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path, null);
        if (v != null) {
            return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
        }
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = this;
        for (String key : path.split("\\.")) {
            Object v = section.map.get(key);
            if (!(v instanceof ConfigurationSection)) {
                v = new ConfigurationSection(root, section.child(key));
                section.map.put(key, v);
            }
            section = (ConfigurationSection) v;
        }
        return section;
    }

    /** Sets the value at the path; null removes it. */
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        ConfigurationSection section = this;
        if (dot >= 0) {
            if (value == null && !(get(path.substring(0, dot), null) instanceof ConfigurationSection)) {
                return;
            }
            section = createSection(path.substring(0, dot));
        }
        String key = path.substring(dot + 1);
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            ConfigurationSection child = new ConfigurationSection(root, section.child(key));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                child.set(String.valueOf(e.getKey()), e.getValue());
            }
            section.map.put(key, child);
        } else {
            section.map.put(key, value);
        }
    }

    public void addDefault(String path, Object value) {
        root.getOrCreateDefaults().set(child(path), value);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /**
     * The default passed in applies only when neither a value nor an added default exists, whereas
     * Bukkit uses the passed default in place of the added one.
     */
    public String getString(String path, String def) {
        Object v = get(path, getDefault(path));
        return v != null ? v.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    /**
     * Goes through getDouble, so it shares its added-default rule and its parsing of text;
     * fractions are cut toward zero, as Bukkit does for a Number.
     */
    public int getInt(String path, int def) {
        return (int) getDouble(path, def);
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    /**
     * Text that parses as a number is read as one here, while Bukkit gives the default for any
     * value that is not a Number.
     */
    public double getDouble(String path, double def) {
        Object v = get(path, getDefault(path));
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? def : Double.parseDouble(v.toString());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object v = get(path, getDefault(path));
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object v = get(path, getDefault(path));
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    list.add(String.valueOf(o));
                }
            }
        }
        return list;
    }

    /** The values as nested maps, with the defaults under them when they are copied. */
    protected Map<String, Object> toMap(ConfigurationSection defaults) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (defaults != null) {
            for (Map.Entry<String, Object> e : defaults.map.entrySet()) {
                out.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap(null) : e.getValue());
            }
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof ConfigurationSection) {
                Object d = defaults == null ? null : defaults.map.get(e.getKey());
                v = ((ConfigurationSection) v).toMap(d instanceof ConfigurationSection ? (ConfigurationSection) d : null);
            }
            out.put(e.getKey(), v);
        }
        return out;
    }
}
