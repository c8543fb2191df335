/*
 * Toggles a player's auto-smelt mode through the static AutoSell.inSmeltMode collection of player
 * names. The checks run in this order: a player sender, the global auto-smelt option, the off
 * toggle, then the autosell.autosmelt permission and the disabled-worlds list. Those last two
 * guard only turning the mode on.
 */
package me.clip.autosell.commands;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AutoSmeltCommand implements CommandExecutor {

  AutoSell plugin;

  public AutoSmeltCommand(AutoSell mainPlugin) {
    this.plugin = mainPlugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!(sender instanceof Player)) {
      plugin.sms(sender, "&cUse &7/asa &cfor console commands!");
      return true;
    }

    Player player = (Player) sender;

    // This check comes before the off toggle, so while auto-smelt is disabled in the options the
    // command changes no one's mode, including players who are already in it.
    if (!plugin.getOptions().autoSmeltEnabled()) {

      plugin.sms(sender, Lang.AUTOSMELT_DISABLED.getConfigValue(null));
      return true;
    }

    if (AutoSell.inSmeltMode(player)) {

      AutoSell.inSmeltMode.remove(player.getName());
      plugin.sms(player, Lang.AUTOSMELT_TOGGLE_OFF.getConfigValue(null));

      return true;
    }

    if (!player.hasPermission("autosell.autosmelt")) {

      plugin.sms(player, Lang.AUTOSMELT_NO_PERMISSION
          .getConfigValue(new String[] {"autosell.autosmelt"}));

      return true;
    }

    // A null list disables no world.
    if (plugin.getOptions().autoSmeltDisabledWorlds() != null && plugin.getOptions()
        .autoSmeltDisabledWorlds().contains(player.getWorld().getName())) {

      plugin.sms(player, Lang.AUTOSMELT_DISABLED_IN_WORLD
          .getConfigValue(new String[] {player.getWorld().getName()}));
      return true;
    }

    AutoSell.inSmeltMode.add(player.getName());

    plugin.sms(player, Lang.AUTOSMELT_TOGGLE_ON.getConfigValue(null));

    return true;
  }
}
