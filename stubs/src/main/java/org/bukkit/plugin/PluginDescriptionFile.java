/* Stand-in for the Bukkit 1.14 API: name, main class, version, depend and commands of a plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final List<String> depend;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.depend = Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream in) {
        Map<String, Object> yml = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
        // A missing key becomes the string "null" here; Bukkit throws InvalidDescriptionException
        // for a missing name, main or version.
        name = String.valueOf(yml.get("name"));
        main = String.valueOf(yml.get("main"));
        version = String.valueOf(yml.get("version"));
        depend = (List<String>) yml.getOrDefault("depend", Collections.emptyList());
        Map<String, Object> cmds = (Map<String, Object>) yml.getOrDefault("commands", Collections.emptyMap());
        for (Map.Entry<String, Object> e : cmds.entrySet()) {
            commands.put(e.getKey(), e.getValue() == null ? Collections.emptyMap() : (Map<String, Object>) e.getValue());
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getDepend() {
        return depend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
