/* Stand-in for the Bukkit 1.14 API: a command with its aliases and usage. */
package org.bukkit.command;

import java.util.List;

public abstract class Command {

    private final String name;
    private final List<String> aliases;
    private final String usage;

    protected Command(String name, List<String> aliases, String usage) {
        this.name = name;
        this.aliases = aliases;
        this.usage = usage == null ? "/" + name : usage;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getUsage() {
        return usage;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
