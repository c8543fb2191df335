/*
 * Toggles a player's auto-sell mode by adding or removing the player's name in the static
 * AutoSell.inSellMode collection, which AutoSell.inSellMode(player) checks. Console senders are
 * turned away. Turning the mode on needs the autosell.toggle permission and a world that is not in
 * the disabled-worlds list. Turning it off needs neither.
 */
package me.clip.autosell.commands;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AutoSellCommands implements CommandExecutor {

  AutoSell plugin;

  public AutoSellCommands(AutoSell mainPlugin) {
    this.plugin = mainPlugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!(sender instanceof Player)) {
      plugin.sms(sender, "&cUse &7/asa &cfor console commands!");
      return true;
    }

    Player player = (Player) sender;

    // The off branch comes first, so a player who has lost the permission or stands in a disabled
    // world can still leave sell mode.
    if (AutoSell.inSellMode(player)) {
      AutoSell.inSellMode.remove(player.getName());
      plugin.sms(sender, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));
    } else {

      if (!player.hasPermission("autosell.toggle")) {
        plugin.sms(sender, Lang.AUTOSELL_NO_PERMISSION
            .getConfigValue(new String[] {"autosell.toggle"}));
        return true;
      }

      // A null list means no world is disabled.
      if (plugin.getOptions().getAutoSellDisabledWorlds() != null && plugin.getOptions()
          .getAutoSellDisabledWorlds().contains(player.getWorld().getName())) {

        plugin.sms(sender, Lang.AUTOSELL_DISABLED_IN_WORLD
            .getConfigValue(new String[] {player.getWorld().getName()}));
        return true;
      }

      AutoSell.inSellMode.add(player.getName());
      plugin.sms(sender, Lang.AUTOSELL_TOGGLE_ON.getConfigValue(null));
    }

    return true;
  }
}
