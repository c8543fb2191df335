/* Stand-in for the Bukkit 1.14 API: a plugin with its data folder, config.yml, logger and commands. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    private static Server nextServer;
    private static PluginDescriptionFile nextDescription;

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Hands the server and plugin.yml to the next plugin made, as a server's plugin class loader does. */
    public static void prepare(Server server, PluginDescriptionFile description) {
        nextServer = server;
        nextDescription = description;
    }

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        server = nextServer;
        description = nextDescription;
        dataFolder = new File(server.getPluginsFolder(), description.getName());
        logger = createLogger(description.getName());
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            Object aliases = e.getValue().get("aliases");
            List<String> list = aliases instanceof List ? (List<String>) aliases
                    : aliases == null ? new ArrayList<>() : Collections.singletonList(aliases.toString());
            commands.put(e.getKey(), new PluginCommand(e.getKey(), list, (String) e.getValue().get("usage"), this));
        }
    }

    /** A logger that prints "[LEVEL] [name] message" to standard output. */
    public static Logger createLogger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                System.out.println("[" + r.getLevel() + "] " + (name == null ? "" : "[" + name + "] ") + r.getMessage());
                if (r.getThrown() != null) {
                    r.getThrown().printStackTrace(System.out);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return logger;
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Public here; Bukkit's is protected final.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    /** The plugin's command of that name or alias. */
    public PluginCommand getCommand(String name) {
        // Looked up in the plugin's own table; Bukkit asks the server's command map, which also
        // accepts the plugin:name form.
        for (PluginCommand command : commands.values()) {
            if (command.getName().equalsIgnoreCase(name) || command.getAliases().contains(name.toLowerCase())) {
                return command;
            }
        }
        return null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Bukkit also sets the jar's own config.yml as defaults; this stub does not.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config to " + new File(dataFolder, "config.yml"), ex);
        }
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
