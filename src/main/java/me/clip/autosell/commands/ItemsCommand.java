/*
 * Shows a player the prices of one shop, either in a GUI or as configured chat lines. With no
 * argument the shop comes from the player's location, with an optional fallback to the permission
 * shop. With an argument it is the shop named there, which also needs the per-shop items
 * permission. A shop with no prices ends the command with an error before anything is displayed.
 */
package me.clip.autosell.commands;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;
import me.clip.autosell.SellHandler;
import me.clip.autosell.objects.Shop;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemsCommand implements CommandExecutor {

  AutoSell plugin;

  public ItemsCommand(AutoSell mainPlugin) {
    this.plugin = mainPlugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!(sender instanceof Player)) {
      plugin.sms(sender, "&cUse &7/asa &cfor console commands!");
      return true;
    }

    Player player = (Player) sender;

    if (!player.hasPermission("autosell.items")) {

      plugin.sms(player, Lang.ITEMS_NO_PERMISSION
          .getConfigValue(new String[] {"autosell.items"}));

      return true;
    }

    // Stays null only on paths that return early, so every path that reaches the price check below
    // has a shop.
    Shop shop = null;

    if (args.length == 0) {
  
      shop = SellHandler.getShop(player);
      
      if (shop == null) {
        // With the fallback option off, a player outside any shop area gets the no-shop message.
        // With it on, SellHandler.getPermShop supplies the shop, and the same message is sent only
        // if it also finds none.
        if (!plugin.getOptions().sellAllFallbackToPermShop()) {
          plugin.sms(player, Lang.ITEMS_NO_SHOP_AT_LOCATION.getConfigValue(null));
          return true;
        } else {
          shop = SellHandler.getPermShop(player);
          if (shop == null) {
            plugin.sms(player, Lang.ITEMS_NO_SHOP_AT_LOCATION.getConfigValue(null));
            return true;         
          }
        }
      }
    
    } else {
    
      String shopName = args[0];

      shop = SellHandler.getShop(shopName);
      
      if (shop == null) {

        plugin.sms(player, Lang.ITEMS_INCORRECT_SHOP_NAME
            .getConfigValue(new String[] {shopName}));

        return true;
      }
      
      // Naming a shop needs autosell.items.<shop name> in addition to the autosell.items
      // permission checked above.
      if (!player.hasPermission("autosell.items." + shop.getName())) {
        plugin.sms(player, Lang.ITEMS_NO_PERMISSION
            .getConfigValue(new String[] {"autosell.items." + shop.getName()}));
        return true;
      }

    }
    
    if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
      plugin.sms(player, Lang.ITEMS_NO_SHOP_ITEMS_ERROR
          .getConfigValue(new String[] {shop.getName()}));
      return true;
    }

    // With the GUI option on, the chat format options are not used at all.
    if (plugin.getOptions().useItemsGUI()) {
      plugin.menuHandler.openPricesGUI(player, shop);
      return true;
    }
    
    // If either the message lines or the per-item format is missing from the options, the command
    // ends without sending anything.
    if (plugin.getOptions().getItemsMessage() == null
        || plugin.getOptions().getItemsFormat() == null) {
      
      return true;
    }
    
    String format = plugin.getOptions().getItemsFormat();
    
    for (String s : plugin.getOptions().getItemsMessage()) {
      
      // a placeholder line expands into one formatted line per sellable item
      if (s.equalsIgnoreCase("%items_format%") || s.equalsIgnoreCase("%items%")) {
        
        for (ItemStack is : shop.getPrices().keySet()) {
          
          // For example, an item priced 2.5 fills %price_1% with 2.5 and %price_64% with 160.0,
          // while %data% takes the stack's durability value.
          plugin.sms(player, format
              .replace("%material%", is.getType().name())
              .replace("%data%", String.valueOf(is.getDurability()))
              .replace("%price_1%", shop.getPrices().get(is) + "")
              .replace("%price_64%", String.valueOf(shop.getPrices().get(is).doubleValue() * 64)));
          
        }
        
        continue;
      }
      
      plugin.sms(player, s
          .replace("%shop%", shop.getName())
          .replace("%shop_priority%", shop.getPriority() + "")
          .replace("%shop_size%", shop.getShopSize() + ""));
    }

    return true;
  }
}
