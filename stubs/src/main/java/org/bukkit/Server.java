/* Stand-in for the Bukkit 1.14 API: the server's players, worlds, plugins, scheduler and services. */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File pluginsFolder;
    private final Logger logger = JavaPlugin.createLogger(null);
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        createWorld("world");
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** The player of that name, online or not, made on first use. */
    public Player getProfile(String name) {
        for (Player p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        Player p = new Player(this, name, new Location(getWorld("world"), 0.5, 64, 0.5));
        players.put(name, p);
        return p;
    }

    /**
     * Only an exact, case-insensitive name matches here, while Bukkit also returns the online
     * player whose name most closely starts with the given text.
     */
    public Player getPlayer(String name) {
        for (Player p : players.values()) {
            if (p.isOnline() && p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        for (Player p : players.values()) {
            if (p.isOnline() && p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * A fresh list is built on each call, where Bukkit returns a read-only view of its players.
     */
    public Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player p : players.values()) {
            if (p.isOnline()) {
                online.add(p);
            }
        }
        return online;
    }

    /**
     * Every online player gets the message here, while Bukkit sends it only to those holding the
     * bukkit.broadcast.user permission.
     */
    public int broadcastMessage(String message) {
        Collection<Player> online = getOnlinePlayers();
        for (Player p : online) {
            p.sendMessage(message);
        }
        console.sendMessage("[Broadcast] " + message);
        return online.size();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Runs a typed command line for the sender, as the server's command map does. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        String label = parts[0];
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
            if (command == null) {
                continue;
            }
            if (!plugin.isEnabled()) {
                sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getName() + " - plugin is disabled.");
                return true;
            }
            try {
                if (!command.execute(sender, label, args)) {
                    sender.sendMessage(command.getUsage().replace("<command>", label));
                }
            } catch (Throwable ex) {
                logger.log(java.util.logging.Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin " + plugin.getName(), ex);
                sender.sendMessage("An internal error occurred while attempting to perform this command");
            }
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
