/*
 * Reports sell multipliers to players, and every path needs the multipliers option to be enabled.
 * With no arguments it shows the caller's own, starting with the global multiplier if one is
 * active. A player with no multiplier keyed by UUID then sees either the permission multiplier or
 * a no-multiplier message. Otherwise the player sees the permission multiplier followed by the
 * UUID multiplier with its value, time left and minutes left. With one argument it shows the
 * global multiplier and the multiplier found under that argument, and more arguments get a usage
 * message.
 */
package me.clip.autosell.commands;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Multiplier;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MultiplierCommand implements CommandExecutor {

  AutoSell plugin;

  public MultiplierCommand(AutoSell mainPlugin) {
    this.plugin = mainPlugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!(sender instanceof Player)) {
      plugin.sms(sender, "&cUse &7/asa &cfor console commands!");
      return true;
    }

    Player player = (Player) sender;

    if (!plugin.getOptions().autoSellMultipliersEnabled()) {
      plugin.sms(sender, Lang.MULTIPLIER_DISABLED.getConfigValue(null));
      return true;
    }

    if (args.length == 0) {

      // Viewing one's own multipliers needs autosell.multiplier.self. Looking up others needs
      // autosell.multiplier.others instead, not both.
      if (!player.hasPermission("autosell.multiplier.self")) {
        plugin.sms(sender, Lang.MULTIPLIER_NO_PERMISSION_SELF
            .getConfigValue(new String[] {"autosell.multiplier.self"}));
        return true;
      }

      if (Multipliers.getGlobalMultiplier() != null) {

        plugin.sms(sender, Lang.GLOBAL_MULTIPLIER_MESSAGE
            .getConfigValue(new String[] {
                String.valueOf(Multipliers.getGlobalMultiplier().getMultiplier()),
                Multipliers.getGlobalMultiplier().getTimeLeft()}));
      }

      // Here the multiplier is looked up by the player's UUID string, while the other-player
      // branch looks it up by the argument text.
      if (Multipliers.getMultiplierByUuid(player.getUniqueId().toString()) == null) {

        if (Multipliers.getPermissionMultiplier(player) != null) {

          plugin.sms(sender, Lang.PERMISSION_MULTIPLIER_MESSAGE
              .getConfigValue(new String[] {
                  String.valueOf(Multipliers.getPermissionMultiplier(player).getMultiplier())}));

        } else {

          plugin.sms(sender, Lang.MULTIPLIER_NO_MULTIPLIER_SELF.getConfigValue(null));
        }

        return true;
      }

      if (Multipliers.getPermissionMultiplier(player) != null) {

        plugin.sms(sender, Lang.PERMISSION_MULTIPLIER_MESSAGE
            .getConfigValue(new String[] {
                String.valueOf(Multipliers.getPermissionMultiplier(player).getMultiplier())}));
      }

      // Looked up again rather than reused from the check above. The three strings fill the
      // message's value, time-left and minutes-left slots in that order.
      Multiplier multiplier = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());
      String mult = String.valueOf(multiplier.getMultiplier());
      String tl = multiplier.getTimeLeft();
      String tlm = String.valueOf(multiplier.getMinutesLeft());

      plugin.sms(player, Lang.MULTIPLIER_HAS_MULTIPLIER_SELF
          .getConfigValue(new String[] {mult, tl, tlm}));

      return true;
    }

    // Reached with one or more arguments. The permission is checked before the argument count, so
    // a player without it gets the permission message even when the usage is wrong.
    if (!player.hasPermission("autosell.multiplier.others")) {
      plugin.sms(sender, Lang.MULTIPLIER_NO_PERMISSION_OTHERS
          .getConfigValue(new String[] {"autosell.multiplier.others"}));
      return true;
    }

    if (args.length == 1) {

      if (Multipliers.getGlobalMultiplier() != null) {

        plugin.sms(sender, Lang.GLOBAL_MULTIPLIER_MESSAGE
            .getConfigValue(new String[] {
                String.valueOf(Multipliers.getGlobalMultiplier().getMultiplier()),
                Multipliers.getGlobalMultiplier().getTimeLeft()}));
      }

      if (Multipliers.getMultiplier(args[0]) == null) {
        plugin.sms(sender, Lang.MULTIPLIER_NO_MULTIPLIER_OTHERS.getConfigValue(new String[] {args[0]}));
        return true;
      }

      Multiplier multiplier = Multipliers.getMultiplier(args[0]);
      String mult = String.valueOf(multiplier.getMultiplier());
      String tl = multiplier.getTimeLeft();
      String tlm = String.valueOf(multiplier.getMinutesLeft());

      // The reply uses the name stored on the multiplier rather than the typed argument.
      plugin.sms(player, Lang.MULTIPLIER_HAS_MULTIPLIER_OTHERS
          .getConfigValue(new String[] {multiplier.getName(), mult, tl, tlm}));

      return true;
    }

    plugin.sms(sender, Lang.MULTIPLIER_OTHERS_INCORRECT_USAGE.getConfigValue(null));

    return true;
  }
}
