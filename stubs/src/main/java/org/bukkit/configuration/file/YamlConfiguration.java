/* Stand-in for the Bukkit 1.14 API: YAML files through SnakeYAML; the header is written as # lines. */
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) {
            return config;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            StringBuilder header = new StringBuilder();
            for (String line : text.split("\n")) {
                if (!line.startsWith("#")) {
                    break;
                }
                header.append(header.length() > 0 ? "\n" : "").append(line.replaceFirst("^# ?", ""));
            }
            if (header.length() > 0) {
                config.options().header(header.toString());
            }
            Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
            if (data instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                    config.set(String.valueOf(e.getKey()), e.getValue());
                }
            }
        } catch (Exception ex) {
            Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + ex);
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions opts = new DumperOptions();
        opts.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        opts.setIndent(2);
        opts.setWidth(4096);
        opts.setAllowUnicode(true);
        StringBuilder out = new StringBuilder();
        if (options().header() != null) {
            for (String line : options().header().split("\n", -1)) {
                out.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            }
            out.append('\n');
        }
        Map<String, Object> values = toMap(options().copyDefaults() ? getDefaults() : null);
        if (!values.isEmpty()) {
            out.append(new Yaml(opts).dump(values));
        }
        return out.toString();
    }
}
