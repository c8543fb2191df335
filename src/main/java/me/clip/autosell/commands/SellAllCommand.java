/*
 * Sells every priced item in a player's main inventory to one shop and pays the total through
 * VaultEco. A player runs it for themselves with autosell.sellall, while the console must first
 * name an online player, which shifts the optional shop argument by one. The shop is either named,
 * which needs autosell.sellall.<shop>, or found from the player's location with an optional
 * permission-shop fallback. Matching stacks are summed and taken out, and the total is scaled by
 * the added-up multipliers. A SellAllEvent then lets listeners change the count and total before
 * the player is paid or gets the stacks back.
 */
package me.clip.autosell.commands;

import java.util.ArrayList;
import java.util.List;

import me.clip.autosell.AutoSell;
import me.clip.autosell.AutoSellAPI;
import me.clip.autosell.EcoUtil;
import me.clip.autosell.Lang;
import me.clip.autosell.SellHandler;
import me.clip.autosell.events.SellAllEvent;
import me.clip.autosell.hooks.VaultEco;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SellAllCommand implements CommandExecutor {

  AutoSell plugin;

  public SellAllCommand(AutoSell mainPlugin) {
    plugin = mainPlugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    Shop shop = null;
    Player player = null;
    // Counts the leading arguments used to name the target player: 1 from the console, 0 from a
    // player.
    int offset = 0;
    
    if (!(sender instanceof Player)) {
      if (args.length < 1) {
        plugin.sms(sender, "Incorrect usage: /sellall <player> (shop)");
        return true;
      }
      player = Bukkit.getPlayer(args[0]);
      if (player == null) {
        plugin.sms(sender, "Player:" + args[0] + " is not online!");
        return true;
      }
      offset++;
    } else {
      player = (Player) sender;
      if (!player.hasPermission("autosell.sellall")) {
        plugin.sms(player, Lang.SELLALL_NO_PERMISSION
            .getConfigValue(new String[] {"autosell.sellall"}));
        return true;
      }
    }

    // From here on, messages go to the target player and not to the sender, so a console sender
    // sees only the usage and offline errors.
    if (!plugin.getOptions().sellAllCommandEnabled()) {
      plugin.sms(player, Lang.SELLALL_DISABLED.getConfigValue(null));
      return true;
      
    }
    String shopName = null;

    // The shop argument is read only when the argument count is exact: /sellall <shop> for a
    // player, <player> <shop> from the console. Any other count leaves shopName null, and the
    // location shop is used.
    if (offset != 0) {
      if (args.length == 2) {
        shopName = args[1];
      }
    } else {
      if (args.length == 1) {
        shopName = args[0];
      }
    }

    if (shopName == null) {

      shop = SellHandler.getShop(player);

      if (shop == null) {
        if (!plugin.getOptions().sellAllFallbackToPermShop()) {
          plugin.sms(player, Lang.SELLALL_NO_SHOP_ERROR.getConfigValue(null));
          return true;
        } else {
          shop = SellHandler.getPermShop(player);
          if (shop == null) {
            plugin.sms(player, Lang.SELLALL_NO_SHOP_ERROR.getConfigValue(null));
            return true;
          }
        }
      }

    } else {

      shop = SellHandler.getShop(shopName);

      if (shop == null) {
        plugin.sms(player, Lang.SELLALL_SHOP_INCORRECT_SHOPNAME
            .getConfigValue(new String[] {shopName}));
        return true;
      }

      if (!player.hasPermission("autosell.sellall." + shop.getName())) {
        plugin.sms(player, Lang.SELLALL_SHOP_NO_PERMISSION
            .getConfigValue(new String[] {"autosell.sellall." + shop.getName()}));
        return true;
      }
    }

    if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
      plugin.sms(player, Lang.SELLALL_NO_SHOP_ITEMS_ERROR
          .getConfigValue(new String[] {shop.getName()}));
      return true;
    }

    // These defaults reach the messages when no AutoSellAPI multiplier exists: timeleft "-1m" and
    // minutesLeft -1 are sent as they are.
    double price = 0D;
    int items = 0;

    double multiplier = 1;
    String timeleft = "-1m";
    int minutesLeft = -1;

    List<ItemStack> sold = new ArrayList<ItemStack>();

    ItemStack itemInOffhand = player.getInventory().getItemInOffHand();
    
    // getStorageContents covers the main inventory slots, so armor and the off-hand slot are never
    // sold.
    for (ItemStack is : player.getInventory().getStorageContents()) {

      if (is == null || is.getType().equals(Material.AIR)) {
        continue;
      }
      
      // stacks matching the off-hand item are not sold
      if (itemInOffhand != null && itemInOffhand.getType() == is.getType() &&
          itemInOffhand.getDurability() == is.getDurability()) {
        continue;
      }
      
      // With this option on, stacks carrying a custom display name or lore are skipped.
      if ((plugin.getOptions().disallowCustomItemMetaItems()) 
          && (is.hasItemMeta()) && ((is.getItemMeta().hasDisplayName()) || (is.getItemMeta().hasLore()))) {
        continue;
      }
      
      // A base worth of -1 means the shop has no price for this item.
      if (shop.getBaseWorth(is) == -1D) {
        continue;
      }

      // For example, a stack of 32 worth 2.5 each adds 32 to items and 80.0 to price.
      items = items + is.getAmount();
      price = price + is.getAmount() * shop.getBaseWorth(is);
      sold.add(is);

      // Items are removed while they are counted, before the event fires and before payment. When
      // nothing is paid they are put back.
      player.getInventory().remove(is);
    }

    // Multipliers add up from a base of 1. A 0.5 from AutoSellAPI and a 0.25 global multiplier
    // give 1.75, so a price of 100 becomes 175.
    if (AutoSellAPI.hasMultiplier(player)) {

      multiplier += AutoSellAPI.getMultiplier(player).getMultiplier();
      timeleft = AutoSellAPI.getMultiplier(player).getTimeLeft();
      minutesLeft = AutoSellAPI.getMultiplier(player).getMinutesLeft();
    }

    if (Multipliers.getPermissionMultiplier(player) != null) {

      multiplier += Multipliers.getPermissionMultiplier(player).getMultiplier();
    }

    if (Multipliers.getAreaMultiplier(player, shop) != null) {

      multiplier += Multipliers.getAreaMultiplier(player, shop).getMultiplier();
    }

    if (Multipliers.getGlobalMultiplier() != null) {

      multiplier += Multipliers.getGlobalMultiplier().getMultiplier();
    }

    // At exactly 1, with no multiplier applied, the price stays as it is and the no-multiplier
    // messages are used below.
    if (multiplier > 1.0) {
      price = price * multiplier;
    }
    
    SellAllEvent event = new SellAllEvent(player, sold, items, price, multiplier, shop);
    
    // Listeners may change the totals, and the values read back from the event decide payment and
    // messages.
    Bukkit.getPluginManager().callEvent(event);
    
    items = event.getTotalItems();
    price = event.getTotalCost();

    // Nothing is paid when the count or the total is zero or negative after the event, and the
    // removed stacks are given back.
    if (items <= 0 || price <= 0D) {
      player.getInventory().addItem(sold.toArray(new ItemStack[0]));
      plugin.sms(player, Lang.SELLALL_NO_ITEMS_TO_SELL
          .getConfigValue(new String[] {shop.getName()}));
      return true;
    }

    VaultEco.payMoney(price, player);

    // Resends the inventory to the client after the removals.
    player.updateInventory();

    // Two decimals by default, so 175 becomes "175.00". The fixMoney option swaps in EcoUtil's
    // formatting.
    String totalPrice = String.format("%.2f", price);

    if (plugin.getOptions().fixMoney()) {
      totalPrice = EcoUtil.fixMoney(price);
    }

    if (multiplier > 1.0) {

      // When configured lines are present, they replace the Lang message and end the command once
      // they are sent with & color codes translated.
      List<String> msg = plugin.getOptions().getSellAllMessageMultiplier();

      if (msg != null && !msg.isEmpty()) {

        for (String m : msg) {

          player.sendMessage(ChatColor.translateAlternateColorCodes('&',
              m.replace("%amount%", totalPrice)
                  .replace("%multiplier%", String.valueOf(multiplier))
                  .replace("%timeleft%", timeleft)
                  .replace("%shop%", shop.getName())
                  .replace("%minutesleft%", String.valueOf(minutesLeft))
                  .replace("%items%", String.valueOf(items))));

        }
        return true;
      }

      // The arguments run in this order: item count, amount, multiplier, time left, minutes left,
      // shop name.
      plugin.sms(player, Lang.SELLALL_SOLD_WITH_MULTIPLIER
          .getConfigValue(new String[] {
              String.valueOf(items),
              totalPrice,
              String.valueOf(multiplier),
              timeleft,
              String.valueOf(minutesLeft),
              shop.getName()}));

    } else {

      // Same placeholders and flow as the multiplier branch, using the no-multiplier lines and
      // Lang message.
      List<String> msg = plugin.getOptions().getSellAllMessageNoMultiplier();

      if (msg != null && !msg.isEmpty()) {

        for (String m : msg) {

          player.sendMessage(ChatColor.translateAlternateColorCodes('&',
              m.replace("%amount%", totalPrice)
                  .replace("%multiplier%", String.valueOf(multiplier))
                  .replace("%timeleft%", timeleft)
                  .replace("%shop%", shop.getName())
                  .replace("%minutesleft%", String.valueOf(minutesLeft))
                  .replace("%items%", String.valueOf(items))));
        }
        return true;

      }

      plugin.sms(player, Lang.SELLALL_SOLD_WITHOUT_MULTIPLIER
          .getConfigValue(new String[] {
              String.valueOf(items),
              totalPrice,
              String.valueOf(multiplier),
              timeleft,
              String.valueOf(minutesLeft),
              shop.getName()}));

    }
    return true;
  }
}
