/*
 * Runs the in-game admin command for AutoSell. Players must hold autosell.admin, and the first
 * argument then picks a subcommand: link or unlink sell signs, reload, report the area underfoot,
 * manage shops and their item prices, or create and change per-player and global multipliers.
 * Senders that are not players go straight to AdminConsoleCommands before any permission check.
 * Shop changes go into SellHandler and are written at once under shops.<name> in the plugin
 * config, and sign changes are saved through the sign file. Multiplier subcommands change the
 * objects that Multipliers holds, with times read by parseTimeToMinutes and numbers checked by
 * isDouble.
 */
package me.clip.autosell.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.autosell.AutoSell;
import me.clip.autosell.BlockHandler;
import me.clip.autosell.Lang;
import me.clip.autosell.SellHandler;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Multiplier;
import me.clip.autosell.objects.Shop;
import me.clip.autosell.objects.ShopSign;
import me.clip.autosell.signs.SignHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import util.BlockUtil;

/**
 * Command executor that serves player senders itself and passes any other sender to a console
 * handler built once for the same plugin instance.
 */
public class AdminCommands implements CommandExecutor {
	
	/**
	 * Plugin instance used for chat output, config reads and saves, integration options, and the
	 * sign and multiplier files.
	 */
	AutoSell plugin;
	
	/**
	 * Console handler created in the constructor from the same plugin instance, so both handlers
	 * work on the same shops, signs and multipliers.
	 */
	AdminConsoleCommands admin;
	
	public AdminCommands(AutoSell instance) {
		plugin = instance;
		admin = new AdminConsoleCommands(instance);
	}

	/**
	 * Every player path ends in return true, so Bukkit never prints the plugin.yml usage text for
	 * a player; unknown subcommands get the custom message at the bottom instead. For other
	 * senders the console handler's return value is passed through unchanged.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label,
			String[] args) {
		
		// This check runs before the cast to Player, so the cast below cannot fail; console
		// senders skip the autosell.admin check here entirely.
		if (!(sender instanceof Player)) {
			
			return admin.onCommand(sender, command, label, args);
		}
		
		Player the_player = (Player) sender;
	
		// autosell.admin gates every player subcommand, including help and version; sign, reload
		// and whatarea also require their own nodes on top of it.
		if (!the_player.hasPermission("autosell.admin")) {
			plugin.sms(sender, "&cYou don't have permission to do that!");
			return true;
		} else {
			
			//help
			if (args.length == 0) {
				plugin.sms(sender, "&8&m+----------------+");
				plugin.sms(sender, "&c&lA&cuto&7&lS&7ell &f&o" + plugin.getDescription().getVersion());
				plugin.sms(sender, "&8&m+----------------+");
				
				plugin.sms(sender, "&c/asa version");
				plugin.sms(sender, "&7&l› &7&oView plugin version.");
				
				plugin.sms(sender, "&c/asa reload");
				plugin.sms(sender, "&7&l› &7&oReload AutoSell.");
				
				plugin.sms(sender, "&c/asa shops");
				plugin.sms(sender, "&7&l› &7&oList all loaded shop names.");
				
				plugin.sms(sender, "&c/asa addshop <shopname>");
				plugin.sms(sender, "&7&l› &7&oAdd a shop (if MRL/WG enabled, Shop name must be EXACT name as mine/region you want to hook the shop with!)");
				
				plugin.sms(sender, "&c/asa delshop <shopname>");
				plugin.sms(sender, "&7&l› &7&oDelete a shop.");
				
				plugin.sms(sender, "&c/asa items (shopname)");
				plugin.sms(sender, "&7&l› &7&oList items players can autosell to for the shop area you are standing in, or the shop name specified.");
				
				plugin.sms(sender, "&c/asa additem <shopname> <cost>");
				plugin.sms(sender, "&7&l› &7&oAdd an item you are holding to a shop.");

				plugin.sms(sender, "&c/asa delitem <shopname>");
				plugin.sms(sender, "&7&l› &7&oRemove an item you are holding from a shop.");
				
				plugin.sms(sender, "&c/asa setmultiplier <player/global> <multiplier> <days:hours:mins>");
				plugin.sms(sender, "&7&l› &7&oSet a players or the global multiplier.");
				
				plugin.sms(sender, "&c/asa addmultiplier <player/global> <multiplier> <days:hours:mins> ");
				plugin.sms(sender, "&7&l› &7&oAdd on to a players or the global multiplier.");
				
				plugin.sms(sender, "&c/asa stackmultiplier <player/global> <multiplier> <days:hours:mins> ");
				plugin.sms(sender, "&7&l› &7&oStack time on a players existing multiplier if they have one.");
				
				plugin.sms(sender, "&c/asa delmultiplier <player/global>");
				plugin.sms(sender, "&7&l› &7&oRemove a players or global multiplier.");
				
				plugin.sms(sender, "&c/asa addsign <shop>");
				plugin.sms(sender, "&7&l› &7&oAdd a sell all sign for a specific shop at the sign you are looking at.");

				plugin.sms(sender, "&c/asa delsign");
				plugin.sms(sender, "&7&l› &7&oRemove a sell all sign you are looking at.");
				
				plugin.sms(sender, "&c/asa whatarea");
				plugin.sms(sender, "&7&l› &7&oGet the mine/region name you are standing in.");
				
				plugin.sms(sender, "&8&m+----------------+");
				return true;
			}
			
			// addsign and createsign are aliases. Validation runs in this order: permission,
			// argument count, shop name, then the targeted block, so a bad shop name is reported
			// before the player's aim is checked.
			if ((args.length > 0 && args[0].equalsIgnoreCase("addsign")) || (args.length > 0 && args[0].equalsIgnoreCase("createsign"))) {
				
				if (!the_player.hasPermission("autosell.signs.admin")) {
					plugin.sms(the_player, "&cYou don't have permission to do that!");
					return true;
				}
				
				if (args.length != 2) {
					plugin.sms(the_player, "&cIncorrect usage! &7/asa addsign <shop>");
					return true;
				}
				
				String shop = args[1];
				
				if (!SellHandler.isShop(shop)) {
					plugin.sms(the_player, "&cThere is no shop loaded with the name &f"+shop);
					return true;
				}
				
				// Looks for the block the player is aiming at, with 6 passed as the reach; a null
				// result and an air block are both reported as not looking at a sign.
				Block rightclicked = BlockHandler.getTarget(the_player, 6);
		        
				if (rightclicked == null||rightclicked.getType().equals(Material.AIR)) {
					plugin.sms(the_player, "&cYou are not looking at a sign!");
					return true;
				}
				
				// A solid block that is not a sign is refused here, so only sign blocks can ever
				// get a ShopSign registered.
				if (!BlockUtil.isSign(rightclicked)) {
					plugin.sms(the_player, "&cYou are not looking at a sign!");
					return true;
				}
				
				// Only one shop can be linked to each sign location; to relink a sign to another
				// shop, delsign must be used first.
				if (SignHandler.getShopSign(rightclicked.getLocation()) != null) {
					plugin.sms(the_player, "&cThat sign already has a shop setup!");
					return true;
				}
				
				// The new link is registered in memory and then the whole sign list is saved
				// straight away, so the saved copy matches memory after every change.
				SignHandler.addShop(new ShopSign(rightclicked.getLocation(), shop));
				plugin.signFile.saveSigns();
				
				plugin.sms(the_player, "&aSell all sign successfully linked to shop &f"+shop+"&a!");
				
				return true;
			}
			
			if ((args.length > 0 && args[0].equalsIgnoreCase("delsign")) || (args.length > 0 && args[0].equalsIgnoreCase("deletesign"))) {
				
				if (!the_player.hasPermission("autosell.signs.admin")) {
					plugin.sms(the_player, "&cYou don't have permission to do that!");
					return true;
				}
				
				// delsign takes no further arguments, so for example /asa delsign mine is refused
				// as incorrect usage.
				if (args.length != 1) {
					plugin.sms(the_player, "&cIncorrect usage! &7/asa delsign");
					return true;
				}
				
				Block rightclicked = BlockHandler.getTarget(the_player, 6);
		        
				if (rightclicked == null||rightclicked.getType().equals(Material.AIR)) {
					plugin.sms(the_player, "&cYou are not looking at a sign!");
					return true;
				}
				
				// Unlike addsign, this does not check that the block is a sign; any block with a
				// ShopSign registered at its location can be unlinked.
				if (SignHandler.getShopSign(rightclicked.getLocation()) == null) {
					plugin.sms(the_player, "&cYou are not looking at a sell all sign!");
					return true;
				}
				
				// The link is removed by location and then the sign list is saved, in the same
				// order as addsign.
				SignHandler.removeShop(rightclicked.getLocation());
				plugin.signFile.saveSigns();
				
				plugin.sms(the_player, "&aSell all sign successfully removed!");
				
				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
				if (!the_player.hasPermission("autosell.reload")) {
					plugin.sms(the_player, "&cYou don't have permission to do that!");
					return true;
				}
				
				plugin.reloadCfg(sender);

				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("whatarea")) {
				if (!the_player.hasPermission("autosell.whatarea")) {
					plugin.sms(the_player, "&cYou don't have permission to do that!");
					return true;
				}
				
				// getAreaHook is null when no mine or region integration is set up, and every call
				// below depends on it being present.
				if (AutoSell.getAreaHook() == null) {
					plugin.sms(the_player, "&cNo area hook setup!");
					return true;
				}
				
				String area = AutoSell.getAreaHook().getAreaName(the_player.getLocation());
				
				// A null name means the hook found no area at the player's location; otherwise the
				// hook's name() labels which integration answered.
				if (area == null) {
					plugin.sms(the_player, "&cNo " + AutoSell.getAreaHook().name() + " area found where you are standing!");
				} else {
					plugin.sms(the_player, "&a" + AutoSell.getAreaHook().name() + " area: &f" + area + " &adetected where you are standing!");
				}

				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("version")) {
				plugin.sms(sender, "&8&m+----------------+");
				plugin.sms(sender, "&c&lA&cuto&7&lS&7ell &f&o" + plugin.getDescription().getVersion());
				plugin.sms(sender, "&7created by: &csample_dev");
				// Both counts are read when the command runs: the number of entries in the
				// SellHandler shop map and the size of the collection Multipliers returns.
				int shops = SellHandler.shops.size();
				int multis = Multipliers.getMultipliers().size();
				
				plugin.sms(sender, "&a" + shops + " &7shop(s) loaded!");
				plugin.sms(sender, "&a" + multis + " &7active multiplier(s)!");
				
				plugin.sms(sender, "&8&m+----------------+");
				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("shops")) {
				
				// Shops are printed in the map's iteration order, each prefixed by its priority;
				// the list is not sorted by priority.
				Collection<Shop> shops = SellHandler.shops.values();
				
				if (shops == null || shops.isEmpty()) {
					plugin.sms(the_player, "&cThere are no shops loaded!");
					return true;
				}
				
				plugin.sms(the_player, "&7Loaded shops: &f"+shops.size());
				
				for (Shop s : shops) {
					plugin.sms(sender, s.getPriority() + ". &c" + s.getName());
				}
				
				return true;
			}
			
			// addshop and delshop need only autosell.admin; the new shop starts with an empty
			// price map and the next free priority.
			if (args.length > 0 && args[0].equalsIgnoreCase("addshop")) {
				
				if (args.length != 2) {
					plugin.sms(the_player, "&cIncorrect usage! /asa addshop <name>");
					return true;
				}
				
				String arg = args[1];
								
				if (SellHandler.isShop(arg)) {
					plugin.sms(the_player, arg + " &cis already a shop!");
					return true;
				}
				
				Shop shop = new Shop(arg);
				// Priority has to be set before the shop is added and before the config is
				// written, because both the registry and the saved section take this value.
				shop.setPriority(SellHandler.getNextShopPriority());
				SellHandler.addShop(shop);

				// Creating the shops.<name> section with a priority and a shop_list key keeps the
				// config in step with the shop just registered; the file is saved immediately.
				plugin.getConfig().set("shops." + arg + ".priority", shop.getPriority());
				plugin.getConfig().set("shops." + arg + ".shop_list", Arrays.asList(""));
				plugin.saveConfig();
				
				plugin.sms(sender, "&7Shop &f" + arg + " &7has been successfully &acreated&7!");
				
				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("delshop")) {
				
				if (args.length != 2) {
					plugin.sms(the_player, "&cIncorrect usage! /asa delshop <name>");
					return true;
				}
				
				String arg = args[1];
				
				if (!SellHandler.isShop(arg)) {
					plugin.sms(the_player, arg + " &cis not a valid a shop name!");
					return true;
				}
				
				// isShop has already accepted the name, but getShop is still checked for null
				// before the shop is removed.
				Shop shop = SellHandler.getShop(arg);
				
				if (shop == null) {
					plugin.sms(the_player, "&cCould not find a shop with the name specified!");
					return true;
				}
				
				SellHandler.removeShop(shop);
	
				// Setting a config path to null deletes that whole section in Bukkit's config,
				// including the priority and item list. The stored shop name is used rather than
				// the typed argument, so the section under the shop's own name is the one removed.
				plugin.getConfig().set("shops." + shop.getName(), null);
				plugin.saveConfig();
				plugin.sms(sender, "&7Shop &f" + shop.getName() + " &7has been successfully &cremoved&7!");
				return true;
			}
			
			// items and info are aliases. With no shop name, the shop comes from where the player
			// stands, and this only works while MRL, WorldGuard or Prison Mines integration is
			// enabled.
			if ((args.length > 0 && args[0].equalsIgnoreCase("items")) || (args.length > 0 && args[0].equalsIgnoreCase("info"))) {
				Shop shop = null;
				if (args.length < 2) {
					if (plugin.getOptions().isMrlEnabled() || plugin.getOptions().isWgEnabled() || plugin.getOptions().prisonMinesEnabled()) {
						
						if (SellHandler.getShop(the_player) == null) {
							plugin.sms(the_player, "&cThere is no shop setup at your current location!");
							return true;
						}
						
						shop = SellHandler.getShop(the_player);
					} else {
						plugin.sms(the_player, "&cA shop name is required when mine/region integration is disabled!");
						return true;
					}

				} else {
					String arg = args[1];
										
					if (!SellHandler.isShop(arg)) {
						plugin.sms(the_player, arg + " &cis not a valid a shop name!");
						return true;
					}
					
					shop = SellHandler.getShop(arg);
				}
				
				if (shop == null) {
					plugin.sms(the_player, "&cThere was a problem getting a shop...");
					return true;
				}
				
				// Prices are keyed by ItemStack. An empty or null map ends with a message instead
				// of printing a header with no lines under it.
				Map<ItemStack, Double> items = shop.getPrices();

				
				if (items == null || items.isEmpty()) {
					plugin.sms(the_player, "&cThere are no items listed for shop &f" + shop.getName());
					return true;
				}
				
				plugin.sms(the_player, "&7Shop &f" + shop.getName() + " &7Items:");
				
				for (ItemStack i : items.keySet()) {
					// A durability of 0 leaves out the Data field. For example a plain STONE key
					// prints Material and Cost only, while a key with durability 3 also prints
					// Data: 3.
					if (i.getDurability() == 0) {
						plugin.sms(the_player, "&bMaterial: &f" + i.getType().name() + " &bCost: &a$&f" + items.get(i));
					} else {
						plugin.sms(the_player, "&bMaterial: &f" + i.getType().name() + " &bData: &f" + i.getDurability() + " &bCost: &a$&f" + items.get(i));
					}
				}
				
				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("additem")) {
								
				// additem needs exactly three arguments, shop name and cost, and reads the item
				// from the player's main hand.
				if (args.length != 3) {
					plugin.sms(the_player, "&cIncorrect usage! /asa additem <shopName> <cost>");
					return true;
				}
				
				String arg = args[1];
								
				if (!SellHandler.isShop(arg)) {
					plugin.sms(the_player, arg + " &cis not a valid a shop name!");
					return true;
				}
				
				Shop shop = SellHandler.getShop(arg);
				
				if (shop == null) {
					plugin.sms(the_player, "&cCould not find a shop with the name specified!");
					return true;
				}
				
				// isDouble accepts anything Double.parseDouble accepts, including negative values,
				// so the parse on the next line cannot throw.
				if (!isDouble(args[2])) {
					plugin.sms(the_player, args[2] + " &cis not a valid cost!");
					return true;
				}
				
				Double cost = Double.parseDouble(args[2]);
				
				// The key keeps only the held item's type and durability, with amount 1; names,
				// lore and other item data are dropped. An empty hand gives an AIR stack, which
				// the next check refuses.
				ItemStack stack = new ItemStack(the_player.getInventory().getItemInMainHand().getType(), 1, the_player.getInventory().getItemInMainHand().getDurability());
				
				if (stack == null || stack.getType().equals(Material.AIR)) {
					plugin.sms(the_player, "&cYou need to be holding the item you want to add to the shop!");
					return true;
				}
				
				Map<ItemStack, Double> items = shop.getPrices();
				
				// Duplicates are found by type and durability rather than by map key equality, so
				// two held items that differ only in other data count as the same entry.
				for (ItemStack i : items.keySet()) {
					if (i.getType().equals(stack.getType()) && (i.getDurability() == stack.getDurability())) {
						plugin.sms(the_player, "&cThe item you are holding is already added to the shop specified!");
						return true;
					}
				}
				
				// The new price goes into the map returned by getPrices, and the same map is then
				// passed to setPrices.
				items.put(stack, cost);
				
				shop.setPrices(items);
				List<String> list = new ArrayList<String>();
				
				// The whole shop_list is rebuilt from the map as TYPE;durability,price lines. For
				// example, DIAMOND with durability 0 at cost 12.5 is written as DIAMOND;0,12.5.
				for (ItemStack i : items.keySet()) {
					list.add(i.getType().name() + ";" + i.getDurability() + "," + items.get(i));
				}
				
				// Priority is written again together with the list, so the section always holds
				// both keys after an edit.
				plugin.getConfig().set("shops."+shop.getName()+".priority", shop.getPriority());
				plugin.getConfig().set("shops."+shop.getName()+".shop_list", list);
				plugin.saveConfig();
				
				plugin.sms(sender, "&aShop &f"+arg+" &ahas been successfully updated and &f"+stack.getType().name()+"&a;&f"+stack.getDurability()+" &ahas been added at a sell price of $&f"+cost+"!");
				return true;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("delitem")) {
				
				if (args.length != 2) {
					plugin.sms(the_player, "&cIncorrect usage! /asa delitem <shopName>");
					return true;
				}
				
				String arg = args[1];
								
				if (!SellHandler.isShop(arg)) {
					plugin.sms(the_player, arg + " &cis not a valid a shop name!");
					return true;
				}
				
				Shop shop = SellHandler.getShop(arg);
				
				if (shop == null) {
					plugin.sms(the_player, "&cCould not find a shop with the name specified!");
					return true;
				}
				
				// The real hand item is checked for null or air before a key is built from it.
				ItemStack hand = the_player.getInventory().getItemInMainHand();
				
				if (hand == null || hand.getType().equals(Material.AIR)) {
					plugin.sms(the_player, "&cYou need to be holding the item you want to remove from the shop!");
					return true;
				}
				
				// The lookup key is built the same way as in additem, from type and durability
				// with amount 1, so it has the same shape as the keys additem stores.
				ItemStack stack = new ItemStack(hand.getType(), 1, hand.getDurability());
				
				Map<ItemStack, Double> items = shop.getPrices();
				
				boolean inShop = false;
				
				// Whether the item is listed is decided by type and durability alone, in the same
				// way as the duplicate check in additem.
				for (ItemStack i : items.keySet()) {
					if (i.getType().equals(stack.getType()) && (i.getDurability() == stack.getDurability())) {
						inShop = true;
						break;
					}
				}
				
				if (!inShop) {
					plugin.sms(the_player, "&cThe item you are holding is not listed in the shop specified!");
					return true;
				}
				
				// The entry removed from the map is the one whose key equals the rebuilt stack;
				// the remaining entries are then written back and saved in the same format as
				// additem.
				items.remove(stack);
				
				shop.setPrices(items);
				List<String> list = new ArrayList<String>();
				
				for (ItemStack i : items.keySet()) {
					list.add(i.getType().name() + ";" + i.getDurability() + "," + items.get(i));
				}
				
				plugin.getConfig().set("shops."+shop.getName()+".priority", shop.getPriority());
				plugin.getConfig().set("shops."+shop.getName()+".shop_list", list);
				plugin.saveConfig();
				
				plugin.sms(sender, "&7Shop &f"+arg+" &7has been successfully updated and &f"+stack.getType().name()+"&7;&f"+stack.getDurability()+" &7has been removed!");
				return true;
			}
			
			// The word global, in any case, picks the global multiplier; any other argument is
			// taken as a player name. A player does not need to be online to have a multiplier
			// removed.
			if (args.length > 0 && args[0].equalsIgnoreCase("delmultiplier")) {
				if (args.length != 2) {
					plugin.sms(sender, "&cIncorrect usage! &7/asa delmultiplier <player/global>");
					return true;
				}
				
				String who = args[1];
				
				if (who.equalsIgnoreCase("global")) {
					if (Multipliers.getGlobalMultiplier() == null) {
						plugin.sms(sender, "&cThere is no active global multiplier!");
						return true;
					}
					
					// Clearing the global multiplier means setting it to null and deleting its saved
					// copy. No message is broadcast.
					Multipliers.setGlobalMultiplier(null);
					plugin.getMultiFile().deleteGlobalMultiplier();
					plugin.sms(sender, "&aGlobal multiplier removed!");
					return true;
				} else {
					// The multiplier is looked up by the typed name, but its saved copy is deleted
					// using the UUID and name stored in the multiplier itself.
					Multiplier m = Multipliers.getMultiplier(who);
					if (m == null) {
						plugin.sms(sender, "&cThere is no active multiplier for player: &f" + who);
						return true;
					}
					
					// The multiplier is removed from memory first and then its saved copy is
					// deleted.
					Multipliers.removeMultiplier(who);
					plugin.getMultiFile().deleteMultiplier(m.getUuid(), m.getName());
					plugin.sms(sender, "&aMultiplier for player &f" + who + " &ahas been removed!");
					return true;
				}
			}
			
			// addmultiplier adds to an existing multiplier's value and time; with none present, it
			// creates one. The time argument 0 means permanent.
			if (args.length > 0 && args[0].equalsIgnoreCase("addmultiplier")) {
				if (args.length != 4) {
					plugin.sms(sender, "&cIncorrect usage! &7/asa addmultiplier <player/global> <multiplier> <time/0>");
					return true;
				}
				if (!args[1].equalsIgnoreCase("global")) {
					// Player targets must be online, because the cap below comes from the Player
					// object through Multipliers.getLimit.
					Player player = Bukkit.getServer().getPlayer(args[1]);
					
					if (player == null) {
						plugin.sms(sender, "&f" + args[1] + " &cis not online!");
						return true;
					}
					
					if (!isDouble(args[2])) {
						plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");
						return true;
					}
					
					Double multi = Double.parseDouble(args[2]);
					
					// parseTimeToMinutes returns -1 for input it cannot parse, so any negative
					// result, including a typed negative number, shows the format examples and
					// stops.
					int time = parseTimeToMinutes(args[3]);
					
					if (time < 0) {
						plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
						plugin.sms(sender, "&eexamples:");
						plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
						plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
						plugin.sms(sender, "&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
						plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
						plugin.sms(sender, "&fmm - &e30&f - 30 minutes");
						plugin.sms(sender, "&f0&f - permanent");
						return true;
					}
					
					double limit = Multipliers.getLimit(player);
					
					// With no multiplier for this UUID yet, the requested value is capped at the
					// player's limit before creation. For example, a limit of 3.0 with a request
					// of 5 creates 3.0.
					if (Multipliers.getMultiplierByUuid(player.getUniqueId().toString()) == null) {	
						
						if (multi > limit) {
							multi = limit;
						}
						
						// A fresh player multiplier starts with the parsed minutes and the capped
						// value; when the time is 0 it is then marked permanent.
						Multiplier m = new Multiplier(player.getUniqueId().toString(), player.getName(), time, multi, false);
						if (time == 0) {
							m.setPermanent(true);
						}
						
						Multipliers.addMultiplier(m);	
						
						// The sender gets a confirmation only when targeting someone else,
						// compared by object identity; the target player always gets the Lang
						// messages.
						if (player != the_player) {
							plugin.sms(sender, "&aA multiplier of &f" + multi + " &ahas been added for &f" + m.getName());
							if (time == 0) {
								plugin.sms(sender, "&aand will not expire!");
							} else {
								plugin.sms(sender, "&aand will expire in &f" + m.getTimeLeft());
							}
						}
						
						// Lang messages are filled from the array passed to getConfigValue: the
						// multiplier value here, and the time left plus minutes left for the
						// expiry line.
						plugin.sms(player, Lang.ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET.getConfigValue(new String[] {m.getMultiplier()+""}));
						
						if (time == 0) {
							plugin.sms(player, Lang.ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET_NO_EXPIRY.getConfigValue(null));
						} else {
							plugin.sms(player, Lang.ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET_HAS_EXPIRY.getConfigValue(new String[] {m.getTimeLeft(), m.getMinutesLeft()+""}));
						}
						
						return true;
					} else {
						
						// For an existing multiplier, this call's time decides permanence, so 0
						// makes it permanent and any other value makes it expire. Minutes and
						// value are both added, then the value is capped. For example, 1.5 with 30
						// minutes plus 1.0 for 1:0 gives 2.5 and 90 minutes, and a limit of 2.0
						// lowers the value to 2.0.
						Multiplier m = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());
						if (time == 0) {
							m.setPermanent(true);
						} else {
							m.setPermanent(false);
						}
						
						m.setMinutesLeft(m.getMinutesLeft() + time);
						m.setMultiplier(m.getMultiplier() + multi);
						
						if (m.getMultiplier() > limit) {
							m.setMultiplier(limit);
						}
						
						// "will not expire" is shown for a permanent multiplier, which the time argument
						// decides.
						boolean permanent = m.isPermanent();
						
						if (player != the_player) {
							plugin.sms(sender, m.getName() + " &bnow has a multiplier of &f" + m.getMultiplier());
							if (permanent) {
								plugin.sms(sender, "&aand will not expire!");
							} else {
								plugin.sms(sender, "&aand will expire in &f" + m.getTimeLeft());
							}
						}
						
						plugin.sms(player, Lang.ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET.getConfigValue(new String[] {m.getMultiplier()+""}));
						
						if (permanent) {
							plugin.sms(player, Lang.ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET_NO_EXPIRY.getConfigValue(null));
						} else {
							plugin.sms(player, Lang.ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET_HAS_EXPIRY.getConfigValue(new String[] {m.getTimeLeft(), m.getMinutesLeft()+""}));
						}
						
						return true;
					}
				} else {
					// The global branch has no online check and uses Multipliers.getDefaultLimit
					// as the cap instead of a per-player limit.
					if (!isDouble(args[2])) {
						plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");
						return true;
					}
					
					Double multi = Double.parseDouble(args[2]);
					
					int time = parseTimeToMinutes(args[3]);
					
					if (time < 0) {
						plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
						plugin.sms(sender, "&eexamples:");
						plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
						plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
						plugin.sms(sender, "&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
						plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
						plugin.sms(sender, "&fmm - &e30&f - 30 minutes");
						plugin.sms(sender, "&f0&f - permanent");
						return true;
					}
					
					if (Multipliers.getGlobalMultiplier() == null) {	
						
						if (multi > Multipliers.getDefaultLimit()) {
							multi = Multipliers.getDefaultLimit();
						}
						
						// A new global multiplier gets a random UUID and the name GLOBAL.
						Multiplier m = new Multiplier(UUID.randomUUID().toString(), "GLOBAL", time, multi, false);
						if (time == 0) {
							m.setPermanent(true);
						}
						
						Multipliers.setGlobalMultiplier(m);	
						
						// broadcastMessage sends its text as given, so the & colour codes in the
						// Lang value are translated by color() first.
						Bukkit.broadcastMessage(color(Lang.ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET.getConfigValue(new String[] {m.getMultiplier()+""})));
						if (time == 0) {
							Bukkit.broadcastMessage(color(Lang.ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET_NO_EXPIRY.getConfigValue(null)));
						} else {
							Bukkit.broadcastMessage(color(Lang.ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET_HAS_EXPIRY.getConfigValue(new String[] {m.getTimeLeft(), m.getMinutesLeft()+""})));
						}
						
						return true;
					} else {
						
						Multiplier m = Multipliers.getGlobalMultiplier();
						if (time == 0) {
							m.setPermanent(true);
						} else {
							m.setPermanent(false);
						}
						
						// The same additive rule as for players: minutes and value are summed,
						// then capped at the default limit.
						m.setMinutesLeft(m.getMinutesLeft() + time);
						m.setMultiplier(m.getMultiplier() + multi);
						
						if (m.getMultiplier() > Multipliers.getDefaultLimit()) {
							m.setMultiplier(Multipliers.getDefaultLimit());
						}
						
						Bukkit.broadcastMessage(color(Lang.ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET.getConfigValue(new String[] {m.getMultiplier()+""})));
						if (time == 0) {
							Bukkit.broadcastMessage(color(Lang.ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET_NO_EXPIRY.getConfigValue(null)));
						} else {
							Bukkit.broadcastMessage(color(Lang.ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET_HAS_EXPIRY.getConfigValue(new String[] {m.getTimeLeft(), m.getMinutesLeft()+""})));
						}
						
						return true;
					}
				}
			}
			// setmultiplier replaces the value and time instead of adding to them; with no
			// multiplier present, it creates one just as addmultiplier does.
			if (args.length > 0 && args[0].equalsIgnoreCase("setmultiplier")) {
				if (args.length != 4) {
					plugin.sms(sender, "&cIncorrect usage! &7/asa setmultiplier <player/global> <multiplier> <time>");
					return true;
				}
				if (args[1].equalsIgnoreCase("global")) {
					if (!isDouble(args[2])) {
						plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");
						return true;
					}
					
					Double multi = Double.parseDouble(args[2]);
					
					int time = parseTimeToMinutes(args[3]);
					
					if (time < 0) {
						plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
						plugin.sms(sender, "&eexamples:");
						plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
						plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
						plugin.sms(sender, "&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
						plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
						plugin.sms(sender, "&fmm - &e30&f - 30 minutes");
						plugin.sms(sender, "&f0&f - permanent");
						return true;
					}
					
					if (Multipliers.getGlobalMultiplier() == null) {	
						
						if (multi > Multipliers.getDefaultLimit()) {
							multi = Multipliers.getDefaultLimit();
						}
						
						Multiplier m = new Multiplier(UUID.randomUUID().toString(), "GLOBAL", time, multi, false);
						if (time == 0) {
							m.setPermanent(true);
						}
						
						Multipliers.setGlobalMultiplier(m);	
						
						// multi has already been capped here, so the broadcast shows the value
						// that was actually stored.
						Bukkit.broadcastMessage(color("&aA &fGLOBAL &amultiplier of &f" + multi + " &ahas been set!"));
						if (time == 0) {
							Bukkit.broadcastMessage(color("&aand will not expire!"));
						} else {
							Bukkit.broadcastMessage(color("&aand will expire in &f" + m.getTimeLeft()));
						}
						
						return true;
					} else {
						
						Multiplier m = Multipliers.getGlobalMultiplier();
						if (time == 0) {
							m.setPermanent(true);
						} else {
							m.setPermanent(false);
						}
						
						// The remaining minutes are overwritten with the new time. For example,
						// 200 minutes left followed by a set with 1:0 leaves 60 minutes.
						m.setMinutesLeft(time);
						m.setMultiplier(multi);
						
						if (m.getMultiplier() > Multipliers.getDefaultLimit()) {
							m.setMultiplier(Multipliers.getDefaultLimit());
						}
						
						Bukkit.broadcastMessage(color("&aA &fGLOBAL &amultiplier of &f" + m.getMultiplier() + " &ahas been set!"));
						if (time == 0) {
							Bukkit.broadcastMessage(color("&aand will not expire!"));
						} else {
							Bukkit.broadcastMessage(color("&aand will expire in &f" + m.getTimeLeft()));
						}
						return true;
					}
				} else {
					// The player branch of setmultiplier sends hard-coded messages rather than
					// Lang entries; its invalid-time help lists the same formats except 0.
					Player player = Bukkit.getServer().getPlayer(args[1]);
					
					if (player == null) {
						plugin.sms(sender, "&f" + args[1] + " &cis not online!");
						return true;
					}
					
					if (!isDouble(args[2])) {
						plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");
						return true;
					}
					
					Double multi = Double.parseDouble(args[2]);
					
					int time = parseTimeToMinutes(args[3]);
					
					if (time < 0) {
						plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
						plugin.sms(sender, "&eexamples:");
						plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
						plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
						plugin.sms(sender, "&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
						plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
						plugin.sms(sender, "&fmm - &e30&f - 30 minutes");
						return true;
					}
					
					double limit = Multipliers.getLimit(player);
					
					if (Multipliers.getMultiplierByUuid(player.getUniqueId().toString()) == null) {	
						
						if (multi > limit) {
							multi = limit;
						}
						
						Multiplier m = new Multiplier(player.getUniqueId().toString(), player.getName(), time, multi, false);
						if (time == 0) {
							m.setPermanent(true);
						}
						
						Multipliers.addMultiplier(m);	
						
						if (player != the_player) {
							plugin.sms(sender, "&aA multiplier of &f" + multi + " &ahas been set for &f" + m.getName());
							if (time == 0) {
								plugin.sms(sender, "&aand will not expire!");
							} else {
								plugin.sms(sender, "&aand will expire in &f" + m.getTimeLeft());
							}
						}
						
						plugin.sms(player, "&bYou now have a multiplier of &f" + m.getMultiplier());
						
						if (time == 0) {
							plugin.sms(player, "&aand will not expire!");
						} else {
							plugin.sms(player, "&aset to expire in &f" + m.getTimeLeft());
						}
						
						return true;
					} else {
						
						Multiplier m = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());
						if (time == 0) {
							m.setPermanent(true);
						} else {
							m.setPermanent(false);
						}
						
						// Both the time and the value are replaced, and the value is then capped
						// at the player's limit.
						m.setMinutesLeft(time);
						m.setMultiplier(multi);
						
						if (m.getMultiplier() > limit) {
							m.setMultiplier(limit);
						}
						
						if (player != the_player) {
							// Both messages show the value after the cap.
							plugin.sms(sender, "&aA multiplier of &f" + m.getMultiplier() + " &ahas been set for &f" + m.getName());
							if (time == 0) {
								plugin.sms(sender, "&aand will not expire!");
							} else {
								plugin.sms(sender, "&aand will expire in &f" + m.getTimeLeft());
							}
						}
						
						plugin.sms(player, "&bYou now have a multiplier of &f" + m.getMultiplier());
						
						if (time == 0) {
							plugin.sms(player, "&aand will not expire!");
						} else {
							plugin.sms(player, "&aset to expire in &f" + m.getTimeLeft());
						}
						
						return true;
					}
				}
			}
			// stackmultiplier always adds time, but only raises the value and never lowers it;
			// with no multiplier present, it creates one like the other two commands.
			if (args.length > 0 && args[0].equalsIgnoreCase("stackmultiplier")) {
				if (args.length != 4) {
					plugin.sms(sender, "&cIncorrect usage! &7/asa stackmultiplier <player/global> <multiplier> <time/0>");
					return true;
				}
				if (!args[1].equalsIgnoreCase("global")) {
					Player player = Bukkit.getServer().getPlayer(args[1]);
					
					if (player == null) {
						plugin.sms(sender, "&f" + args[1] + " &cis not online!");
						return true;
					}
					
					if (!isDouble(args[2])) {
						plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");
						return true;
					}
					
					Double multi = Double.parseDouble(args[2]);
					
					int time = parseTimeToMinutes(args[3]);
					
					if (time < 0) {
						plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
						plugin.sms(sender, "&eexamples:");
						plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
						plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
						plugin.sms(sender, "&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
						plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
						plugin.sms(sender, "&fmm - &e30&f - 30 minutes");
						plugin.sms(sender, "&f0&f - permanent");
						return true;
					}
					
					double limit = Multipliers.getLimit(player);
					
					if (Multipliers.getMultiplierByUuid(player.getUniqueId().toString()) == null) {	
						
						if (multi > limit) {
							multi = limit;
						}
						
						Multiplier m = new Multiplier(player.getUniqueId().toString(), player.getName(), time, multi, false);
						if (time == 0) {
							m.setPermanent(true);
						}
						
						Multipliers.addMultiplier(m);	
						
						if (player != the_player) {
							plugin.sms(sender, "&aA multiplier of &f" + multi + " &ahas been added for &f" + m.getName());
							if (time == 0) {
								plugin.sms(sender, "&aand will not expire!");
							} else {
								plugin.sms(sender, "&aand will expire in &f" + m.getTimeLeft());
							}
						}
						
						plugin.sms(player, "&bYou now have a multiplier of &f" + m.getMultiplier());
						
						if (time == 0) {
							plugin.sms(player, "&aand will not expire!");
						} else {
							plugin.sms(player, "&aset to expire in &f" + m.getTimeLeft());
						}
						
						return true;
					} else {
						
						Multiplier m = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());
						if (time == 0) {
							m.setPermanent(true);
						} else {
							m.setPermanent(false);
						}
						
						// Time is always extended. The value changes only when the new one is
						// higher, and for players the cap is checked only in that case. For
						// example, 2.0 stacked with 1.5 stays 2.0, while 3.0 with a limit of 2.5
						// becomes 2.5.
						m.setMinutesLeft(m.getMinutesLeft() + time);
						if (multi > m.getMultiplier()) {
							m.setMultiplier(multi);
							
							if (m.getMultiplier() > limit) {
								m.setMultiplier(limit);
							}
						}
						
						boolean permanent = m.isPermanent();
						
						if (player != the_player) {
							plugin.sms(sender, m.getName() + " &bnow has a multiplier of &f" + m.getMultiplier());
							if (permanent) {
								plugin.sms(sender, "&aand will not expire!");
							} else {
								plugin.sms(sender, "&aand will expire in &f" + m.getTimeLeft());
							}
						}
						
						// The target is told the value after the comparison and cap, which may be
						// the old value unchanged.
						plugin.sms(player, "&bYour multiplier has been updated!");
						plugin.sms(player, "&bMultiplier: &f" + m.getMultiplier());
						
						if (permanent) {
							plugin.sms(player, "&aand will not expire!");
						} else {
							plugin.sms(player, "&aset to expire in &f" + m.getTimeLeft());
						}
						
						return true;
					}
				} else {
					if (!isDouble(args[2])) {
						plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");
						return true;
					}
					
					Double multi = Double.parseDouble(args[2]);
					
					int time = parseTimeToMinutes(args[3]);
					
					if (time < 0) {
						plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
						plugin.sms(sender, "&eexamples:");
						plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
						plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
						plugin.sms(sender, "&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
						plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
						plugin.sms(sender, "&fmm - &e30&f - 30 minutes");
						plugin.sms(sender, "&f0&f - permanent");
						return true;
					}
					
					if (Multipliers.getGlobalMultiplier() == null) {	
						
						if (multi > Multipliers.getDefaultLimit()) {
							multi = Multipliers.getDefaultLimit();
						}
						
						Multiplier m = new Multiplier(UUID.randomUUID().toString(), "GLOBAL", time, multi, false);
						if (time == 0) {
							m.setPermanent(true);
						}
						
						Multipliers.setGlobalMultiplier(m);	
						
						Bukkit.broadcastMessage(color("&aA &fGLOBAL &amultiplier of &f" + multi + " &ahas been set!"));
						if (time == 0) {
							Bukkit.broadcastMessage(color("&aand will not expire!"));
						} else {
							Bukkit.broadcastMessage(color("&aand will expire in &f" + m.getTimeLeft()));
						}
						
						return true;
					} else {
						
						Multiplier m = Multipliers.getGlobalMultiplier();
						if (time == 0) {
							m.setPermanent(true);
						} else {
							m.setPermanent(false);
						}
						
						// For the global multiplier the default-limit cap below is applied whether
						// or not the value was raised.
						m.setMinutesLeft(m.getMinutesLeft() + time);
						if (multi > m.getMultiplier()) {
							m.setMultiplier(multi);
						}
						
						if (m.getMultiplier() > Multipliers.getDefaultLimit()) {
							m.setMultiplier(Multipliers.getDefaultLimit());
						}
						
						Bukkit.broadcastMessage(color("&aA &fGLOBAL &amultiplier of &f" + m.getMultiplier() + " &ahas been set!"));
						if (time == 0) {
							Bukkit.broadcastMessage(color("&aand will not expire!"));
						} else {
							Bukkit.broadcastMessage(color("&aand will expire in &f" + m.getTimeLeft()));
						}
						
						return true;
					}
				}
			}
			
			// Reached only when args[0] matches none of the subcommands above.
			plugin.sms(the_player, "&cIncorrect usage! Use &f/asa");
			return true;
		}
	}
	
	/**
	 * Turns a time argument into whole minutes: mm, HH:mm or DD:HH:mm. It returns -1 when a part
	 * is not a plain integer, and 0 is passed through as typed, which the callers treat as
	 * permanent.
	 */
	public static int parseTimeToMinutes(String time) {
        int mins = 0;
        // With no colon the whole string is read as minutes. For example, 30 gives 30, and abc
        // gives -1.
        if (!time.contains(":")) {
            try {
                mins += Integer.parseInt(time);
            } catch (Exception e) {
                mins = -1;
            }
        } else {
            // String.split drops trailing empty parts, so 4: gives one part and is read as 4
            // minutes, while a lone colon gives an empty array; reading its first element then
            // throws, which the catch turns into -1.
            String[] timeSplit = time.split(":");
            // Days are multiplied by 1440 and hours by 60. For example, 3:12:30 gives 4320 + 720 +
            // 30 = 5070.
            if (timeSplit.length == 3) {
                try {
                    mins += (Integer.parseInt(timeSplit[0]) * 24 * 60) + (Integer.parseInt(timeSplit[1]) * 60) + (Integer.parseInt(timeSplit[2]));
                } catch (Exception e) {
	                mins = -1;
	            }
            } else if (timeSplit.length == 2) {
            	try {
                    // For example, 4:45 gives 240 + 45 = 285 minutes, and 4:0 gives 240.
                    mins += (Integer.parseInt(timeSplit[0]) * 60) + (Integer.parseInt(timeSplit[1]));
            	} catch (Exception e) {
                    mins = -1;
                }
            } else {
                // Used for one part, as with a trailing colon, or for four or more parts; only the
                // first part is read, so 1:2:3:4 gives 1.
                try {
                    mins += Integer.parseInt(timeSplit[0]);
            	} catch (Exception e) {
                    mins = -1;
                }
            }
        }
        return mins;
    }
	
	/**
	 * Returns true only when Double.parseDouble succeeds, so callers can parse the same string
	 * afterwards without handling an exception.
	 */
	private boolean isDouble(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Translates & colour codes into Bukkit's colour codes; it is used for server-wide broadcasts,
	 * which do not go through plugin.sms.
	 */
	private String color(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

}
