/* Stand-in for the Bukkit 1.14 API: a command from plugin.yml, run by its executor or else by its plugin. */
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, String usage, Plugin plugin) {
        super(name, aliases, usage);
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit's execute, no permission test runs first.
        return (executor != null ? executor : (CommandExecutor) plugin).onCommand(sender, this, label, args);
    }
}
