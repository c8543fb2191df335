/* Stand-in for the Bukkit 1.14 API: a configuration saved to and loaded from a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private ConfigurationSection defaults;

    protected FileConfiguration() {
        super(null, "");
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public ConfigurationSection getDefaults() {
        return defaults;
    }

    public ConfigurationSection getOrCreateDefaults() {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        return defaults;
    }

    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public abstract String saveToString();
}
