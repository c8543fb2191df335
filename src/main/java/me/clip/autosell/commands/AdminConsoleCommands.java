/*
 * Runs the admin subcommands sent from the console: help, version, reload, listing and creating or
 * deleting shops, listing a shop's item prices, and removing, adding, setting or stacking sell
 * multipliers for a player or for the whole server. onCommand picks a branch from the first
 * argument, ignoring case, checks the argument count and values, then acts on the static
 * registries in SellHandler (shops) and Multipliers (per-player and global multipliers). Shop
 * changes are written to the plugin config and saved; multiplier removals are also deleted through
 * the plugin's multiplier file. Every multiplier branch follows one order: check the value with
 * isDouble, turn the duration into minutes with parseTimeToMinutes, then either create a capped
 * multiplier or update the existing one, with a duration of 0 meaning permanent.
 */
package me.clip.autosell.commands;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import me.clip.autosell.AutoSell;
import me.clip.autosell.SellHandler;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Multiplier;
import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Command executor whose replies go to the sender through plugin.sms; the sender is only written
 * to, never read, and in player multiplier branches the target player is found online by name and
 * messaged as well.
 */
public class AdminConsoleCommands implements CommandExecutor {

	/**
	 * Plugin instance used for coloured messages, reloading, reading and saving the config and
	 * reaching the multiplier file; set once in the constructor.
	 */
	AutoSell plugin;

	public AdminConsoleCommands(AutoSell instance) {
		plugin = instance;
	}

	/**
	 * Returns true on every path, so Bukkit never prints the usage text from the plugin
	 * description; bad input is answered with an sms instead. Branches up to delmultiplier each
	 * return on their own, while addmultiplier, setmultiplier and stackmultiplier form one if/else
	 * chain whose last else answers any unknown first argument.
	 */
	public boolean onCommand(final CommandSender sender, Command command, String label, String[] args) {

		// With no arguments the help block is printed and nothing else runs.
		if (args.length == 0) {
			plugin.sms(sender, "&8&m+----------------+");
			plugin.sms(sender, "     &c&lA&cuto&7&lS&7ell &f&o"+plugin.getDescription().getVersion());
			plugin.sms(sender, "&8&m+----------------+");
			
			plugin.sms(sender, "&c/asa version");
			plugin.sms(sender, "&7&l\u203A &7&oView plugin version.");
			
			plugin.sms(sender, "&c/asa reload");
			plugin.sms(sender, "&7&l\u203A &7&oReload AutoSell.");
			
			plugin.sms(sender, "&c/asa shops");
			plugin.sms(sender, "&7&l\u203A &7&oList all loaded shop names.");
			
			plugin.sms(sender, "&c/asa addshop <shopname>");
			plugin.sms(sender, "&7&l\u203A &7&oAdd a shop (if MRL/WG enabled, Shop name must be EXACT name as mine/region you want to hook the shop with!)");
			
			plugin.sms(sender, "&c/asa delshop <shopname>");
			plugin.sms(sender, "&7&l\u203A &7&oDelete a shop.");
			
			plugin.sms(sender, "&c/asa items (shopname)");
			plugin.sms(sender, "&7&l\u203A &7&oList items players can sell to for the shop name specified.");
			
			plugin.sms(sender, "&c/asa setmultiplier <player/global> <multiplier> <days:hours:mins>");
			plugin.sms(sender, "&7&l\u203A &7&oSet a players or global multiplier.");
			
			plugin.sms(sender, "&c/asa addmultiplier <player/global> <multiplier> <days:hours:mins> ");
			plugin.sms(sender, "&7&l\u203A &7&oAdd on to a players or the global multiplier.");
			
			plugin.sms(sender, "&c/asa delmultiplier <player/global>");
			plugin.sms(sender, "&7&l\u203A &7&oRemove a players or the global multiplier.");
			
			plugin.sms(sender, "&c/asa addsign <shop>");
			plugin.sms(sender, "&7&l\u203A &7&oAdd a sell all sign for a specific shop at the sign you are looking at.");
			
			plugin.sms(sender, "&c/asa delsign");
			plugin.sms(sender, "&7&l\u203A &7&oRemove a sell all sign you are looking at.");
			plugin.sms(sender, "&8&m+----------------+");
			
			return true;
		}

		if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
			// The sender is passed on so the reload routine can report its result to whoever ran
			// the command.
			plugin.reloadCfg(sender);
			return true;
		}

		if (args.length > 0 && args[0].equalsIgnoreCase("version")) {
			
			plugin.sms(sender, "&8&m+----------------+");
			plugin.sms(sender, "     &c&lA&cuto&7&lS&7ell &f&o"+plugin.getDescription().getVersion());
			plugin.sms(sender, "&7created by: &cexample_dev");
			
			// Both counts are read live from the in-memory registries, so they show the current
			// state rather than what is saved on disk.
			int size = SellHandler.shops.size();
			
			int multiplierCount = Multipliers.getMultipliers().size();
			
			plugin.sms(sender, "&a"+size+" &7shop(s) loaded!");
			plugin.sms(sender, "&a"+multiplierCount+" &7active multiplier(s)!");
			plugin.sms(sender, "&8&m+----------------+");
			
			return true;
		}

		if (args.length != 0 && args[0].equalsIgnoreCase("shops")) {

			// SellHandler.shops is keyed by priority, so the shops are listed in priority order.
			Collection<Shop> shops = SellHandler.shops.values();

			if (shops == null || shops.isEmpty()) {

				plugin.sms(sender, "&cThere are no shops loaded!");

				return true;
			}
			
			// Prints the count, then one line per shop as priority and name, for example "1.
			// mine".
			plugin.sms(sender, "&7Loaded shops: &f"+shops.size());

			for (Shop shop : shops) {

				plugin.sms(sender, shop.getPriority()+". &c"+shop.getName());
			}

			return true;
		}

		if (args.length != 0 && args[0].equalsIgnoreCase("addshop")) {

			// Exactly one name is required, so a name with spaces is rejected as wrong usage.
			if (args.length != 2) {

				plugin.sms(sender, "&cIncorrect usage! /asa addshop <name>");

				return true;
			}

			String sname = args[1];

			// The duplicate check comes first so an existing shop's priority and items are never
			// overwritten by a new empty one.
			if (SellHandler.isShop(sname)) {

				plugin.sms(sender, sname + " &cis already a shop!");

				return true;
			}

			Shop shop = new Shop(sname);
			// The priority comes from getNextShopPriority, so the new shop is placed after the
			// shops already loaded.
			shop.setPriority(SellHandler.getNextShopPriority());

			SellHandler.addShop(shop);

			// The shop name becomes a config path segment, and Bukkit configuration treats '.' as
			// the path separator, so a dotted name writes a nested section. The section gets both
			// a priority and a shop_list holding one empty string, and saveConfig writes it to
			// disk so it survives a reload.
			plugin.getConfig().set("shops." + sname + ".priority", shop.getPriority());
			plugin.getConfig().set("shops." + sname + ".shop_list",
					Arrays.asList(""));
			plugin.saveConfig();

			plugin.sms(sender, "&aShop &f" + sname + " &ahas been successfully created!");

			return true;
		}

		if (args.length != 0 && args[0].equalsIgnoreCase("delshop")) {

			if (args.length != 2) {

				plugin.sms(sender, "&cIncorrect usage! /asa delshop <name>");

				return true;
			}

			String sname = args[1];

			// isShop gates the name first; the null check after getShop then covers a lookup that
			// still finds nothing.
			if (!SellHandler.isShop(sname)) {

				plugin.sms(sender, sname + " &cis not a valid a shop name!");

				return true;
			}

			Shop shop = SellHandler.getShop(sname);

			if (shop == null) {

				plugin.sms(sender, "&cCould not find a shop with the name specified!");

				return true;
			}

			// The shop leaves the registry first; setting its config section to null then drops
			// priority and shop_list together before the file is saved.
			SellHandler.removeShop(shop);

			plugin.getConfig().set("shops." + shop.getName(), null);
			plugin.saveConfig();

			plugin.sms(sender, "&aShop &f" + shop.getName()
					+ " &ahas been successfully removed!");

			return true;
		}

		if (args.length != 0 && args[0].equalsIgnoreCase("items")) {

			Shop shop = null;

			String sname = null;

			// The console has no player context, so the shop name argument is mandatory here.
			if (args.length < 2) {

				plugin.sms(sender, "&cA shop name is required in the console!");

				return true;
			}

			sname = args[1];

			if (!SellHandler.isShop(sname)) {

				plugin.sms(sender, sname + " &cis not a valid a shop name!");

				return true;
			}

			shop = SellHandler.getShop(sname);

			if (shop == null) {

				plugin.sms(sender, "&cThere was a problem getting a shop...");

				return true;
			}

			// Prices map each ItemStack to its cost; items are listed in the map's own iteration
			// order, one line each.
			Map<ItemStack, Double> prices = shop.getPrices();

			if (prices == null || prices.isEmpty()) {

				plugin.sms(sender, "&cThere are no items listed for shop &f" + shop.getName());

				return true;
			}

			plugin.sms(sender, "&bShop &f" + shop.getName() + " &bItems:");

			for (ItemStack stack : prices.keySet()) {

				Double cost = prices.get(stack);

				// A durability of 0 is shown as plain material; any other value adds a Data field,
				// for example a stack with durability 3 prints "Data: 3".
				if (stack.getDurability() == 0) {
					plugin.sms(sender, "&bMaterial: &f"
							+ stack.getType().name() + " &bCost: &a$&f"
							+ cost);

				} else {
					plugin.sms(sender, "&bMaterial: &f"
							+ stack.getType().name() + " &bData: &f"
							+ stack.getDurability() + " &bCost: &a$&f" + cost);
				}
			}

			return true;
		}
		
		if (args.length > 0 && args[0].equalsIgnoreCase("delmultiplier")) {

			if (args.length != 2) {

				plugin.sms(sender, "&cIncorrect usage! &7/asa delmultiplier <player>");

				return true;
			}

			String name = args[1];

			// The word "global", in any case, always selects the global multiplier rather than a
			// player of that name.
			if (name.equalsIgnoreCase("global")) {

				if (Multipliers.getGlobalMultiplier() == null) {
					plugin.sms(sender, "&cThere is no active global multiplier!");

					return true;
				}

				// The in-memory global multiplier is cleared before its saved record is deleted.
				Multipliers.setGlobalMultiplier(null);

				plugin.getMultiFile().deleteGlobalMultiplier();

				plugin.sms(sender, "&aGlobal multiplier removed!");

				return true;
			}

			// The player is found by name in the registry, so unlike the add, set and stack
			// commands the player does not have to be online.
			Multiplier m = Multipliers.getMultiplier(name);

			if (m == null) {

				plugin.sms(sender, "&cThere is no active multiplier for player: &f"
						+ name);

				return true;
			}

			// m was fetched before removal, so its uuid and name are still at hand for deleting
			// the saved record afterwards.
			Multipliers.removeMultiplier(name);

			plugin.getMultiFile().deleteMultiplier(m.getUuid(), m.getName());

			plugin.sms(sender, "&aMultiplier for player &f" + name + " &ahas been removed!");

			return true;
		}
		
		if (args.length > 0 && args[0].equalsIgnoreCase("addmultiplier")) {

			// addmultiplier adds both the value and the time to any existing multiplier.
			if (args.length != 4) {

				plugin.sms(sender, "&cIncorrect usage! &7/asa addmultiplier <player/global> <multiplier> <time/0>");

				return true;
			}

			if (!args[1].equalsIgnoreCase("global")) {

				Player player = Bukkit.getServer().getPlayer(args[1]);

				// Only an online player can be given a multiplier here; an offline name yields
				// null and the command stops.
				if (player == null) {

					plugin.sms(sender, "&f" + args[1] + " &cis not online!");

					return true;
				}

				// isDouble runs first so the parseDouble call below cannot throw.
				if (!isDouble(args[2])) {

					plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");

					return true;
				}

				double m = Double.parseDouble(args[2]);

				// parseTimeToMinutes returns -1 for unparsable text, and a plain negative input
				// such as "-5" comes back as -5; the time < 0 test rejects both.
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

				// Multipliers are looked up by the player's UUID string, the same key a new one is
				// created with.
				Multiplier multi = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());

				if (multi == null) {

					// A new multiplier is clamped to the player's limit before it is built, so 5.0
					// with a limit of 3.0 is stored as 3.0. It is built non-permanent and then
					// flagged permanent when the time is 0.
					double limit = Multipliers.getLimit(player);

					if (m > limit) {
						m = limit;
					}

					multi = new Multiplier(player.getUniqueId().toString(), player.getName(), time, m, false);

					if (!(time > 0)) {
						multi.setPermanent(true);
					}

					Multipliers.addMultiplier(multi);

					plugin.sms(sender, "&aA multiplier of &f" + m + " &ahas been added for &f"
							+ multi.getName());

					if (!(time > 0)) {
						plugin.sms(sender, "&aand will not expire!");
					} else {
						plugin.sms(sender, "&aand will expire in &f"
								+ multi.getTimeLeft());
					}

					plugin.sms(player, "&bYou now have a multiplier of &f" + multi.getMultiplier());

					if (!(time > 0)) {
						plugin.sms(player, "&aand will not expire!");
					} else {
						plugin.sms(player, "&aset to expire in &f" + multi.getTimeLeft());
					}

					return true;
				}

				multi = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());

				// The time argument rewrites the permanent flag both ways: 0 makes the multiplier
				// permanent, and any positive time makes a permanent one timed again.
				if (!(time > 0)) {
					multi.setPermanent(true);
				} else {
					multi.setPermanent(false);
				}

				// Time and value are added and the sum is then clamped: an existing 1.5 with 60
				// minutes left plus "1.0 0:30" gives 2.5 for 90 minutes, lowered to 2.0 if the
				// limit is 2.0.
				multi.setMinutesLeft(multi.getMinutesLeft() + time);

				multi.setMultiplier(multi.getMultiplier() + m);

				double limit = Multipliers.getLimit(player);

				if (multi.getMultiplier() > limit) {

					multi.setMultiplier(limit);
				}

				// The flag is read after the update so both messages match the state just set.
				boolean permanent = multi.isPermanent();

				plugin.sms(sender, multi.getName() + " &bnow has a multiplier of &f"
						+ multi.getMultiplier());

				// The expiry message follows the permanent flag that the time argument set.
				if (permanent) {
					plugin.sms(sender, "&aand will not expire!");
				} else {
					plugin.sms(sender, "&aand will expire in &f" + multi.getTimeLeft());
				}

				plugin.sms(player, "&bYour multiplier has been updated!");
				plugin.sms(player, "&bMultiplier: &f" + multi.getMultiplier());

				if (permanent) {
					plugin.sms(player, "&aand will not expire!");
				} else {
					plugin.sms(player, "&aset to expire in &f" + multi.getTimeLeft());
				}

				return true;

			} else {

				// The global branch mirrors the player one but caps at the default limit and
				// announces the result to everyone.
				if (!isDouble(args[2])) {

					plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");

					return true;
				}

				double m = Double.parseDouble(args[2]);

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

				Multiplier multi = Multipliers.getGlobalMultiplier();

				if (multi == null) {

					double limit = Multipliers.getDefaultLimit();

					if (m > limit) {
						m = limit;
					}

					// The global multiplier gets a random UUID and the fixed name GLOBAL, and is
					// stored through setGlobalMultiplier, apart from the per-player entries.
					multi = new Multiplier(UUID.randomUUID().toString(), "GLOBAL", time, m, false);

					if (!(time > 0)) {
						multi.setPermanent(true);
					}

					Multipliers.setGlobalMultiplier(multi);

					// broadcastMessage goes to every online player and does not pass through sms,
					// so the colour codes are translated here.
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aA &fGLOBAL &amultiplier of &f"
							+ m + " &ahas been set!"));

					if (!(time > 0)) {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will not expire!"));
					} else {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will expire in &f"
								+ multi.getTimeLeft()));
					}

					return true;
				}

				multi = Multipliers.getGlobalMultiplier();

				if (!(time > 0)) {
					multi.setPermanent(true);
				} else {
					multi.setPermanent(false);
				}

				// The same add-then-clamp rule as for players, using the default limit.
				multi.setMinutesLeft(multi.getMinutesLeft() + time);

				multi.setMultiplier(multi.getMultiplier() + m);

				double limit = Multipliers.getDefaultLimit();

				if (multi.getMultiplier() > limit) {

					multi.setMultiplier(limit);
				}

				// No return follows in this branch, so control leaves the if chain and reaches the
				// final return true.
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aA &fGLOBAL &amultiplier of &f"
						+ multi.getMultiplier() + " &ahas been set!"));

				if (!(time > 0)) {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will not expire!"));
				} else {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will expire in &f"
							+ multi.getTimeLeft()));
				}
			}
			
		} else if (args.length > 0 && args[0].equalsIgnoreCase("setmultiplier")) {

			// setmultiplier replaces the value and time instead of adding to them.
			if (args.length != 4) {

				plugin.sms(sender, "&cIncorrect usage! &7/asa setmultiplier <player/global> <multiplier> <time>");

				return true;
			}

			if (args[1].equalsIgnoreCase("global")) {

				if (!isDouble(args[2])) {

					plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");

					return true;
				}

				double m = Double.parseDouble(args[2]);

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

				Multiplier multi = Multipliers.getGlobalMultiplier();

				if (multi == null) {

					double limit = Multipliers.getDefaultLimit();

					if (m > limit) {
						m = limit;
					}

					multi = new Multiplier(UUID.randomUUID().toString(), "GLOBAL", time, m, false);

					if (!(time > 0)) {
						multi.setPermanent(true);
					}

					Multipliers.setGlobalMultiplier(multi);

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aA &fGLOBAL &amultiplier of &f"
							+ m + " &ahas been set!"));

					if (!(time > 0)) {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will not expire!"));
					} else {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will expire in &f"
								+ multi.getTimeLeft()));
					}

					return true;
				}

				multi = Multipliers.getGlobalMultiplier();

				if (!(time > 0)) {
					multi.setPermanent(true);
				} else {
					multi.setPermanent(false);
				}

				// Minutes and value are overwritten: an existing 3.0 with 500 minutes left given
				// "1.5 1:0" becomes 1.5 for 60 minutes, then capped at the default limit.
				multi.setMinutesLeft(time);

				multi.setMultiplier(m);

				double limit = Multipliers.getDefaultLimit();

				if (multi.getMultiplier() > limit) {

					multi.setMultiplier(limit);
				}

				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aA &fGLOBAL &amultiplier of &f"
						+ multi.getMultiplier() + " &ahas been set!"));

				if (!(time > 0)) {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will not expire!"));
				} else {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will expire in &f"
							+ multi.getTimeLeft()));
				}

				return true;
			} else {

				// Unlike delmultiplier, the player must be online to be found here.
				Player player = Bukkit.getServer().getPlayer(args[1]);

				if (player == null) {

					plugin.sms(sender, "&f" + args[1] + " &cis not online!");

					return true;
				}

				if (!isDouble(args[2])) {

					plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");

					return true;
				}

				double m = Double.parseDouble(args[2]);

				int time = parseTimeToMinutes(args[3]);

				if (time < 0) {

					plugin.sms(sender, "&f" + args[3] + " &cis not a valid time! ");
					plugin.sms(sender, "&eexamples:");
					plugin.sms(sender, "&fDD:HH:mm - &e3:12:30&f - 3 days, 12 hours, 30 minutes");
					plugin.sms(sender, "&fDD:HH:mm - &e1:0:0&f - 1 day");
					plugin.sms(sender,"&fHH:mm - &e4:45&f - 4 hours, 45 minutes");
					plugin.sms(sender, "&fHH:mm - &e4:0&f - 4 hours");
					plugin.sms(sender, "&fmm - &e30&f - 30 minutes");

					return true;
				}

				Multiplier multi = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());

				if (multi == null) {

					double limit = Multipliers.getLimit(player);

					if (m > limit) {
						m = limit;
					}

					multi = new Multiplier(player.getUniqueId().toString(), player.getName(), time, m, false);

					if (!(time > 0)) {
						multi.setPermanent(true);
					}

					Multipliers.addMultiplier(multi);

					plugin.sms(sender, "&aA multiplier of &f" + m + " &ahas been set for &f"
									+ multi.getName());

					if (!(time > 0)) {
						plugin.sms(sender, "&aand will not expire!");
					} else {
						plugin.sms(sender, "&aand will expire in &f"
								+ multi.getTimeLeft());
					}

					plugin.sms(player, "&bYou now have a multiplier of &f" + multi.getMultiplier());

					if (!(time > 0)) {
						plugin.sms(player, "&aand will not expire!");
					} else {
						plugin.sms(player, "&aset to expire in &f" + multi.getTimeLeft());
					}

					return true;
				}

				multi = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());

				if (!(time > 0)) {
					multi.setPermanent(true);
				} else {
					multi.setPermanent(false);
				}

				// Same replacement rule as the global branch, capped at the player's own limit
				// afterwards.
				multi.setMinutesLeft(time);

				multi.setMultiplier(m);

				double limit = Multipliers.getLimit(player);

				if (multi.getMultiplier() > limit) {

					multi.setMultiplier(limit);
				}

				plugin.sms(sender, "&aA multiplier of &f" + multi.getMultiplier() + " &ahas been set for &f"
						+ multi.getName());

				if (!(time > 0)) {
					plugin.sms(sender, "&aand will not expire!");
				} else {
					plugin.sms(sender, "&aand will expire in &f"
							+ multi.getTimeLeft());
				}

				plugin.sms(player, "&bYou now have a multiplier of &f"
						+ multi.getMultiplier());

				if (!(time > 0)) {
					plugin.sms(player, "&aand will not expire!");
				} else {
					plugin.sms(player, "&aset to expire in &f" + multi.getTimeLeft());
				}

				return true;
			}
		} else if (args.length > 0
				&& args[0].equalsIgnoreCase("stackmultiplier")) {

			// stackmultiplier adds the time like addmultiplier but keeps whichever value is higher
			// instead of summing.
			if (args.length != 4) {

				plugin.sms(sender, "&cIncorrect usage! &7/asa stackmultiplier <player/global> <multiplier> <time/-1>");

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

				double m = Double.parseDouble(args[2]);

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

				Multiplier multi = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());

				// The limit is fetched before the branch because both the creation path and the
				// replacement path cap against it.
				double limit = Multipliers.getLimit(player);

				if (multi == null) {

					if (m > limit) {
						m = limit;
					}

					multi = new Multiplier(player.getUniqueId().toString(), player.getName(), time, m, false);

					if (!(time > 0)) {
						multi.setPermanent(true);
					}

					Multipliers.addMultiplier(multi);

					plugin.sms(sender, "&aA multiplier of &f" + m + " &ahas been added for &f"
							+ multi.getName());

					if (!(time > 0)) {
						plugin.sms(sender, "&aand will not expire!");
					} else {
						plugin.sms(sender, "&aand will expire in &f" + multi.getTimeLeft());
					}

					plugin.sms(player, "&bYou now have a multiplier of &f" + multi.getMultiplier());

					if (!(time > 0)) {
						plugin.sms(player, "&aand will not expire!");
					} else {
						plugin.sms(player, "&aset to expire in &f" + multi.getTimeLeft());
					}

					return true;
				}

				multi = Multipliers.getMultiplierByUuid(player.getUniqueId().toString());

				if (!(time > 0)) {
					multi.setPermanent(true);
				} else {
					multi.setPermanent(false);
				}

				// Time is added as in addmultiplier. For the value, an existing 2.0 given "1.5"
				// stays at 2.0, while "3.0" with a limit of 2.5 becomes 2.5.
				multi.setMinutesLeft(multi.getMinutesLeft() + time);

				// only a higher multiplier replaces the current one, capped at the player's limit
				if (m > multi.getMultiplier()) {
					multi.setMultiplier(m);

					if (multi.getMultiplier() > limit) {

						multi.setMultiplier(limit);
					}
				}

				// Read after the update so the messages reflect the flag the time argument just
				// set.
				boolean permanent = multi.isPermanent();

				plugin.sms(sender, multi.getName() + " &bnow has a multiplier of &f" + multi.getMultiplier());

				if (permanent) {
					plugin.sms(sender, "&aand will not expire!");
				} else {
					plugin.sms(sender, "&aand will expire in &f" + multi.getTimeLeft());
				}

				plugin.sms(player, "&bYour multiplier has been updated!");
				plugin.sms(player, "&bMultiplier: &f" + multi.getMultiplier());

				if (permanent) {
					plugin.sms(player, "&aand will not expire!");
				} else {
					plugin.sms(player, "&aset to expire in &f" + multi.getTimeLeft());
				}

				return true;
			} else {

				if (!isDouble(args[2])) {

					plugin.sms(sender, "&f" + args[2] + " &cis not a valid multiplier!");

					return true;
				}

				double m = Double.parseDouble(args[2]);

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

				Multiplier multi = Multipliers.getGlobalMultiplier();

				if (multi == null) {

					double limit = Multipliers.getDefaultLimit();

					if (m > limit) {
						m = limit;
					}

					multi = new Multiplier(UUID.randomUUID().toString(), "GLOBAL", time, m, false);

					if (!(time > 0)) {
						multi.setPermanent(true);
					}

					Multipliers.setGlobalMultiplier(multi);

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aA &fGLOBAL &amultiplier of &f"
							+ m + " &ahas been set!"));

					if (!(time > 0)) {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will not expire!"));
					} else {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will expire in &f"
								+ multi.getTimeLeft()));
					}

					return true;
				}

				multi = Multipliers.getGlobalMultiplier();

				if (!(time > 0)) {
					multi.setPermanent(true);
				} else {
					multi.setPermanent(false);
				}

				// Time adds to what is left, and the permanent flag was just set from the same
				// argument.
				multi.setMinutesLeft(multi.getMinutesLeft() + time);

				if (m > multi.getMultiplier()) {
					multi.setMultiplier(m);
				}

				// This cap runs whether or not the new value won, so an existing global of 4.0
				// with a default limit of 3.0 is lowered to 3.0 even when m is only 1.0.
				if (multi.getMultiplier() > Multipliers.getDefaultLimit()) {

					multi.setMultiplier(Multipliers.getDefaultLimit());
				}

				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aA &fGLOBAL &amultiplier of &f"
						+ multi.getMultiplier() + " &ahas been set!"));

				if (!(time > 0)) {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will not expire!"));
				} else {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&aand will expire in &f"
							+ multi.getTimeLeft()));
				}

				return true;
			}

		} else {
			// Any other first argument lands here.
			plugin.sms(sender, "&cIncorrect usage! Use &f/asa");
		}
		return true;
	}

	/**
	 * True for any text Double.parseDouble accepts, such as "2", "1.5" or "1e1"; since every
	 * exception is caught, null or non-numeric text gives false.
	 */
	private boolean isDouble(String string) {
		try {
			Double.parseDouble(string);
		} catch (Exception e) {

			return false;
		}
		return true;
	}

	// accepts DD:HH:mm, HH:mm or mm and returns total minutes, or -1 if the input can't be parsed
	public static int parseTimeToMinutes(String timestring) {
		// Each part is converted to minutes and summed into acc.
		int acc = 0;
		if (timestring.contains(":")) {
			// With three parts a day counts 1440 minutes and an hour 60, so "3:12:30" gives 4320 +
			// 720 + 30 = 5070.
			String[] split = timestring.split(":");
			if (split.length == 3) {
				try {
					// Catching Exception covers NumberFormatException from any part, including an
					// empty one such as in ":5", and returns -1.
					int daysToMinutes = Integer.parseInt(split[0]) * 1440;
					
					int hoursToMinutes = Integer.parseInt(split[1]) * 60;
					
					int minutes = Integer.parseInt(split[2]);
					
					acc += daysToMinutes;
					acc += hoursToMinutes;
					acc += minutes;
					
				} catch (Exception e) {
					return -1;
				}
			} else if (split.length == 2) {
				try {
					// With two parts the input is hours and minutes, so "4:45" gives 240 + 45 =
					// 285.
					int hoursToMinutes = Integer.parseInt(split[0]) * 60;
					
					int minutes = Integer.parseInt(split[1]);
					
					acc += hoursToMinutes;
					acc += minutes;
					
				} catch (Exception e) {
					return -1;
				}
			} else {
				// String.split drops trailing empty strings, so "5:" arrives here as one part and
				// gives 5, while "::" gives an empty array whose split[0] throws and is caught as
				// -1.
				try {
					int minutes = Integer.parseInt(split[0]);
					
					acc += minutes;
					
				} catch (Exception e) {
					return -1;
				}
			}
		} else {
			try {
				// Without a colon the whole text is minutes, so "30" gives 30 and "0" gives 0,
				// which the callers treat as permanent.
				int minutes = Integer.parseInt(timestring);
				
				acc += minutes;
				
			} catch (Exception e) {
				return -1;
			}
		}
		return acc;
	}
}
