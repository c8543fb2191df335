/*
 * Handles the auto-block command for players holding autosell.autoblocks, and only while the
 * ingot-to-block option is on. With no arguments it converts the player's inventory at once
 * through plugin.blockHandler. The first argument "toggle" flips the player's name in the static
 * AutoSell.inAutoBlockMode collection, "help" sends three help lines, and any other word gets the
 * incorrect-command message.
 */
package me.clip.autosell.commands;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BlockCommand implements CommandExecutor {

  AutoSell plugin;

  public BlockCommand(AutoSell mainPlugin) {
    this.plugin = mainPlugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!(sender instanceof Player)) {
      plugin.sms(sender, "&cUse &7/asa &cfor console commands!");
      return true;
    }

    Player player = (Player) sender;

    // Permission is checked before the option, so a player without it sees the permission message
    // even when the feature is off.
    if (!player.hasPermission("autosell.autoblocks")) {
      plugin.sms(player, Lang.BLOCKS_NO_PERMISSION
          .getConfigValue(new String[] {"autosell.autoblocks"}));

      return true;
    }

    if (!plugin.getOptions().ingotToBlock()) {
      plugin.sms(player, Lang.BLOCKS_DISABLED.getConfigValue(null));
      return true;
    }

    if (args.length == 0) {

      plugin.blockHandler.convertInventoryToBlocks(player);

    } else if (args.length >= 1) {

      // Matched case-sensitively, unlike "help" below, so "Toggle" falls through to the
      // incorrect-command message. Arguments after the first are ignored.
      if (args[0].equals("toggle")) {

        if (AutoSell.inAutoBlockMode(player)) {

          AutoSell.inAutoBlockMode.remove(player.getName());
          plugin.sms(sender, Lang.BLOCKS_TOGGLE_OFF.getConfigValue(null));

        } else {

          AutoSell.inAutoBlockMode.add(player.getName());
          plugin.sms(sender, Lang.BLOCKS_TOGGLE_ON.getConfigValue(null));
        }
        return true;
      }

      if (args[0].equalsIgnoreCase("help")) {
        plugin.sms(sender, Lang.BLOCKS_TOGGLE_HELP1.getConfigValue(null));
        plugin.sms(sender, Lang.BLOCKS_TOGGLE_HELP2.getConfigValue(null));
        plugin.sms(sender, Lang.BLOCKS_TOGGLE_HELP3.getConfigValue(null));

        return true;
      }

      plugin.sms(player, Lang.BLOCKS_INCORRECT_COMMAND.getConfigValue(null));
    }

    return true;
  }
}
