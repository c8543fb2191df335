/*
 * Reads the plugin's YAML configuration and turns it into the runtime state other classes use.
 * loadDefaultConfiguration registers defaults, deletes retired keys, then saves and reloads the
 * file so every later read sees a complete config. The loaders then fill shared static state:
 * loadAutoSellOptions builds an AutoSellOptions object and publishes it to AutoSell.options,
 * loadSmeltList rebuilds AutoSell.autoSmeltItems, loadShops rebuilds SellHandler.shops keyed by
 * priority, and loadMultiplierLimits registers limits with Multipliers. Malformed list entries are
 * skipped, mostly with a logged warning, and each loader reports how many entries it accepted.
 */
package me.clip.autosell;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.AutoSellOptions;
import me.clip.autosell.objects.MultiplierLimit;
import me.clip.autosell.objects.Shop;
import me.clip.autosell.objects.SmeltItem;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Holds no state of its own beyond the plugin; every method reads the live FileConfiguration, so
 * results reflect whatever was last loaded or reloaded.
 */
public class AutoSellConfig {

	/**
	 * Source of the config, the logger, saveConfig/reloadConfig and the isInt helper used by the
	 * loaders.
	 */
	private AutoSell plugin;
	
	public AutoSellConfig(AutoSell plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * addDefault only registers a value; it reaches the file because copyDefaults(true) is set at
	 * the end, which fills in keys the user has not written and leaves existing values alone.
	 * set(path, null) instead removes a key outright, which is how retired settings are dropped.
	 */
	public void loadDefaultConfiguration() {
		FileConfiguration config = plugin.getConfig();
		
		config.options().header("AutoSell version: " + plugin.getDescription().getVersion() + " Main Configuration" + "\n");
		
		config.addDefault("check_updates", true);

		config.addDefault("block_listener_priority", "HIGHEST");

		config.addDefault("hooks.mine_reset_lite.enabled", true);
		config.addDefault("hooks.worldguard.enabled", false);
		config.addDefault("hooks.prisonmines.enabled", false);
		config.addDefault("hooks.asylum_mines.enabled", false);
		config.addDefault("hooks.jets_prison_mines.enabled", false);
		
		config.addDefault("tools_never_break", true);
		
		config.addDefault("ignore_custom_items", true);
		
		config.addDefault("multiplier_save_on_interval", true);
		config.addDefault("multiplier_save_interval", 300);
		
		// This key is removed on every call, whether or not it is present; the numeric default
		// limit below replaces it.
		config.set("multiplier_limit", null);
		config.addDefault("multiplier_default_limit", 100);
		
		config.addDefault("autosell.allow_creative", false);
		config.addDefault("autosell.require_tools", true);
		config.addDefault("autosell.take_sold_items", true);
		config.addDefault("autosell.disabled_worlds", Arrays.asList("someworld","someotherworld"));
		config.addDefault("autosell.multipliers_enabled", true);
		
		config.addDefault("autosell.interval_announcements.enabled", true);
		config.addDefault("autosell.interval_announcements.interval", 60);

		// The single-string announcement message is removed only when present; the two list
		// messages below cover the with-multiplier and without-multiplier cases.
		if(config.contains("autosell.interval_announcements.message")) {
			config.set("autosell.interval_announcements.message", null);
		}
		
		config.addDefault("autosell.interval_announcements.has_multiplier_message", Arrays.asList("&8&m-----------------------------------------------------", "&eYour AutoSell stats...", "&bItems Sold&7: &f%items%","&bAmount&7: &a$&f%amount%","&bMultiplier: &f%multiplier%", "&8&m-----------------------------------------------------"));
		config.addDefault("autosell.interval_announcements.no_multiplier_message", Arrays.asList("&8&m-----------------------------------------------------", "&eYour AutoSell stats...", "&bItems Sold&7: &f%items%","&bAmount&7: &a$&f%amount%","&8&m-----------------------------------------------------"));
		
		config.addDefault("signsell.per_shop_permissions", true);
		config.addDefault("signsell.has_multiplier_message", Arrays.asList("&8&m-----------------------------------------------------", "&bItems Sold&7: &f%items%","&bAmount&7: &a$&f%amount%","&bMultiplier: &f%multiplier%", "&8&m-----------------------------------------------------"));
		config.addDefault("signsell.no_multiplier_message", Arrays.asList("&8&m-----------------------------------------------------", "&bItems Sold&7: &f%items%","&bAmount&7: &a$&f%amount%", "&8&m-----------------------------------------------------"));
		
		config.addDefault("sellall.enabled", true);
		config.addDefault("sellall.use_perm_shop_when_no_shop_is_at_location", true);
		config.addDefault("sellall.has_multiplier_message", Arrays.asList("&8&m-----------------------------------------------------", "&bItems Sold&7: &f%items%","&bAmount&7: &a$&f%amount%","&bMultiplier: &f%multiplier%", "&8&m-----------------------------------------------------"));
		config.addDefault("sellall.no_multiplier_message", Arrays.asList("&8&m-----------------------------------------------------", "&bItems Sold&7: &f%items%","&bAmount&7: &a$&f%amount%", "&8&m-----------------------------------------------------"));

		config.addDefault("item_drops.drops2inv.enabled", true);
		config.addDefault("item_drops.drops2inv.require_permission_node", false);
		config.addDefault("item_drops.drops2inv.autosell_areas_only", false);
		config.addDefault("item_drops.drops2inv.disabled_worlds", Arrays.asList("someworld","someotherworld"));
		config.addDefault("item_drops.drops2inv.ignored_blocks", Arrays.asList("SKULL_ITEM","SKULL"));
		config.addDefault("item_drops.drops2inv.allowed_instead_of_ignored", false);

		config.addDefault("item_drops.silk_touch.enabled", true);
		
		config.addDefault("item_drops.auto_smelt.enabled", true);
		
		if(config.contains("item_drops.auto_smelt.toggle_to_use")) {
			config.set("item_drops.auto_smelt.toggle_to_use", null);
		}		
		
		config.addDefault("item_drops.auto_smelt.toggle_on_join", true);
		config.addDefault("item_drops.auto_smelt.disabled_worlds", Arrays.asList("someworld","someotherworld"));
		// Entries use the form "BREAK,RESULT", each side optionally "MATERIAL;data", as parsed by
		// loadSmeltList; "WOOL;3,WOOL;5" turns wool with data 3 into wool with data 5.
		config.addDefault("item_drops.auto_smelt.smelt_list", Arrays.asList(
		"GOLD_ORE,GOLD_INGOT",
		"IRON_ORE,IRON_INGOT",
		"WOOL;3,WOOL;5",
		"STONE,STONE"));
		
		// When the marker key exists the whole fortune section is wiped, so every fortune default
		// below is written back fresh instead of being merged with old values.
		if(config.contains("item_drops.fortune.clips_fortune_system")){
			config.set("item_drops.fortune", null);
		}

		config.addDefault("item_drops.fortune.enabled", true);
		
		config.addDefault("item_drops.fortune.minimum_drops", 1);
		config.addDefault("item_drops.fortune.maximum_drops", 1000);
		config.addDefault("item_drops.fortune.multiplier", 1.2);
		config.addDefault("item_drops.fortune.modifier", 1);
		config.addDefault("item_drops.fortune.random_drop_amount", true);
		config.addDefault("item_drops.fortune.disabled_worlds", Arrays.asList("someworld","someotherworld"));
		
		config.addDefault("item_drops.fortune.fortune_blocks", Arrays.asList(
		"DIAMOND_ORE",
		"EMERALD_ORE",
		"GOLD_ORE",
		"IRON_ORE",
		"LAPIS_ORE",
		"REDSTONE_ORE",
		"QUARTZ_ORE",
		"COAL_ORE",
		"DIAMOND_BLOCK",
		"EMERALD_BLOCK",
		"GOLD_BLOCK",
		"IRON_BLOCK",
		"LAPIS_BLOCK",
		"REDSTONE_BLOCK",
		"QUARTZ_BLOCK",
		"COAL_BLOCK"));
		
		config.addDefault("item_drops.ingot_to_block.enabled", true);
		config.addDefault("item_drops.ingot_to_block.toggle_on_join", true);
		config.addDefault("item_drops.ingot_to_block.auto_blocks_interval", 30);
		
		config.addDefault("shop_items_info.use_gui", true);

		config.addDefault("shop_items_info.message", Arrays.asList("&8&m-----------------------------------------------------",
				"&aShop: &f%shop%", "%items%", "&8&m-----------------------------------------------------"));
		config.addDefault("shop_items_info.item_format", "&7%material%&f:&7%data% &f- &a$&f%price_1%");
		
		config.addDefault("vkbackpack.bptoggle_on_join", true);
		
		// The sample shop is registered only when no shops key exists; otherwise copyDefaults
		// would add Shop1 next to a server's own shops.
		if(!config.contains("shops")) {
			config.addDefault("shops.Shop1.priority", 1);
			config.addDefault("shops.Shop1.shop_list", Arrays.asList(		
			"STONE,0.50",
			"COBBLESTONE,0.20",
			"IRON_ORE,0.35",
			"COAL_ORE,0.20"));	
		}
		
		config.addDefault("money.fix_money", true);
		config.addDefault("money.use_custom_format", false);
		config.addDefault("money.custom_format", "#,###.00");
		config.addDefault("money.thousands_format", "k");
		config.addDefault("money.thousands_format", "k");
		config.addDefault("money.millions_format", "M");
		config.addDefault("money.billions_format", "B");
		config.addDefault("money.trillions_format", "T");
		config.addDefault("money.quadrillions_format", "Q");

		// Saving writes the merged defaults to disk and reloading re-reads the file, so the
		// loaders below read user values plus defaults from one source.
		config.options().copyDefaults(true);
		plugin.saveConfig();
		plugin.reloadConfig();
		
	}

	/**
	 * No fallback is passed, so a missing key reads as false unless a registered default supplies
	 * it.
	 */
	public boolean saveMultipliersOnInterval() {
		return plugin.getConfig().getBoolean("multiplier_save_on_interval");
	}
	
	/**
	 * The fallback of 10 is used only when the key is absent; loadDefaultConfiguration registers
	 * 300 for it.
	 */
	public int getMultiplierSaveInterval() {
		return plugin.getConfig().getInt("multiplier_save_interval", 10);
	}

	/**
	 * Returns how many limits were handed to Multipliers. A permission entry lacking either
	 * priority or limit is skipped with no warning; with entries vip (priority 1, limit 3.0) and
	 * mvp (priority only), one limit is added and 1 is returned.
	 */
	public int loadMultiplierLimits() {
		FileConfiguration config = plugin.getConfig();
		
		if(!config.contains("multiplier_perm_limits")) {
			return 0;
		}
		
		// getKeys(false) yields only the direct children, so each key is a permission name whose
		// priority and limit sit one level below it.
		Set<String> limits = config.getConfigurationSection("multiplier_perm_limits").getKeys(false);
		
		if(limits == null || limits.isEmpty()) {
			return 0;
		}
		
		int i = 0;
		
		for(String perm : limits) {
			
			if(!config.contains("multiplier_perm_limits." + perm + ".priority")) {
				continue;
			}
			
			if(!config.contains("multiplier_perm_limits." + perm + ".limit")) {
				continue;
			}
			
			Multipliers.addLimit(new MultiplierLimit(perm,
					config.getInt("multiplier_perm_limits." + perm + ".priority"),
					config.getDouble("multiplier_perm_limits." + perm + ".limit"))
					);
			
			i++;
		}
		
		return i;
	}
	
	/**
	 * Deprecation is suppressed for the data-value API (setDurability) used when parsing fortune
	 * blocks.
	 */
	@SuppressWarnings("deprecation")
	protected AutoSellOptions loadAutoSellOptions() {

		FileConfiguration config = plugin.getConfig();

		AutoSellOptions o = new AutoSellOptions();
		
		// Sets the Multipliers default limit as a side effect before the options object is filled.
		Multipliers.setDefaultLimit(config.getDouble("multiplier_default_limit"));
		
		o.setMrlEnabled(config.getBoolean("hooks.mine_reset_lite.enabled"));
		o.setWgEnabled(config.getBoolean("hooks.worldguard.enabled"));
		
		o.setPrisonMinesEnabled(config.getBoolean("hooks.prisonmines.enabled"));
		o.setAsylumEnabled(config.getBoolean("hooks.asylum_mines.enabled"));
		o.setJetsMinesEnabled(config.getBoolean("hooks.jets_prison_mines.enabled"));
		
		// No default is registered for debug, so it reads false unless the file sets it.
		o.setDebug(config.getBoolean("debug"));
		o.setAutoSellAllowInCreative(config.getBoolean("autosell.allow_creative"));
		o.setAutoSellRequireTools(config.getBoolean("autosell.require_tools"));
		o.setAutoSellTakeSoldItems(config.getBoolean("autosell.take_sold_items"));
		o.setAutoSellDisabledWorlds(config.getStringList("autosell.disabled_worlds"));
		o.setAutoSellMultipliersEnabled(config.getBoolean("autosell.multipliers_enabled"));
		
		o.setSellAnnouncerEnabled(config.getBoolean("autosell.interval_announcements.enabled"));
		o.setSellAnnouncerInterval(config.getInt("autosell.interval_announcements.interval"));
		o.setIntervalMessageMultiplier(config.getStringList("autosell.interval_announcements.has_multiplier_message"));
		o.setIntervalMessageNoMultiplier(config.getStringList("autosell.interval_announcements.no_multiplier_message"));

		o.setSignSellPerShopPerms(config.getBoolean("signsell.per_shop_permissions"));	
		o.setSignSellMessageMultiplier(config.getStringList("signsell.has_multiplier_message"));
		o.setSignSellMessageNoMultiplier(config.getStringList("signsell.no_multiplier_message"));

		o.setSellAllCommandEnabled(config.getBoolean("sellall.enabled"));
		o.setSellAllFallbackToPermShop(config.getBoolean("sellall.use_perm_shop_when_no_shop_is_at_location"));
		o.setSellAllMessageMultiplier(config.getStringList("sellall.has_multiplier_message"));
		o.setSellAllMessageNoMultiplier(config.getStringList("sellall.no_multiplier_message"));

		o.setDropsToInv(config.getBoolean("item_drops.drops2inv.enabled"));
		o.setDropsToInvRequirePerms(config.getBoolean("item_drops.drops2inv.require_permission_node"));
		o.setDropToInvInSellAreasOnly(config.getBoolean("item_drops.drops2inv.autosell_areas_only"));
		o.setDropToInvDisabledWorlds(config.getStringList("item_drops.drops2inv.disabled_worlds"));
		o.setDropsToInvIgnoredBlocks(config.getStringList("item_drops.drops2inv.ignored_blocks"));
		o.setFlipIgnored(config.getBoolean("item_drops.drops2inv.allowed_instead_of_ignored"));

		o.setSilkTouchEnabled(config.getBoolean("item_drops.silk_touch.enabled"));
		
		o.setAutoSmeltEnabled(config.getBoolean("item_drops.auto_smelt.enabled"));
		
		o.setAutoSmeltDisabledWorlds(config.getStringList("item_drops.auto_smelt.disabled_worlds"));
		o.setAutoSmeltOnJoin(config.getBoolean("item_drops.auto_smelt.toggle_on_join"));
		
		o.setFortuneEnabled(config.getBoolean("item_drops.fortune.enabled"));
		o.setFortuneMinDrops(config.getInt("item_drops.fortune.minimum_drops"));
		o.setFortuneMaxDrops(config.getInt("item_drops.fortune.maximum_drops"));
		o.setFortuneMultiplier(config.getDouble("item_drops.fortune.multiplier"));
		o.setFortuneRandom(config.getBoolean("item_drops.fortune.random_drop_amount"));
		o.setFortuneModifier(config.getInt("item_drops.fortune.modifier"));
		o.setFortuneDisabledWorlds(config.getStringList("item_drops.fortune.disabled_worlds"));

		// Each fortune entry is either "MATERIAL" or "MATERIAL;data". An entry whose name
		// Material.valueOf rejects, or whose data is not a short, is dropped silently. If nothing
		// parses, setFortuneBlocks is not called at all.
		List<String> s = config.getStringList("item_drops.fortune.fortune_blocks");

		if(s != null) {
			List<ItemStack> bs = new ArrayList<ItemStack>();
			for(String mat : s) {

				// Material.valueOf is case-sensitive, unlike the getMaterial(toUpperCase())
				// lookups in the other loaders; "WOOL;3" becomes a WOOL stack with durability 3.
				if(mat.contains(";")) {
				
					try {
						ItemStack is = new ItemStack(Material.valueOf(mat.split(";")[0]));
						is.setDurability(Short.parseShort(mat.split(";")[1]));
						bs.add(is);
					} catch (Exception e) {
						continue;
					}
					// Skipping here keeps a "NAME;data" string from also being tried as a whole
					// material name below.
					continue;
				}
	
				try {
					bs.add(new ItemStack(Material.valueOf(mat)));
				} catch (Exception e) {
					continue;
				}
			}

			if(!bs.isEmpty()) {
				o.setFortuneBlocks(bs);
			}

		}
		
		o.setIngotToBlock(config.getBoolean("item_drops.ingot_to_block.enabled"));
		o.setIngotToBlockOnJoin(config.getBoolean("item_drops.ingot_to_block.toggle_on_join"));
		o.setIngotToBlockInterval(config.getInt("item_drops.ingot_to_block.auto_blocks_interval"));
		
		o.setToolsNeverBreak(config.getBoolean("tools_never_break"));
		o.setUseItemsGUI(config.getBoolean("shop_items_info.use_gui"));
		o.setItemsMessage(config.getStringList("shop_items_info.message"));
		o.setItemsFormat(config.getString("shop_items_info.item_format"));
		
		o.setBpToggleOnJoin(config.getBoolean("vkbackpack.bptoggle_on_join"));
		
		o.setUseCustomFormat(config.getBoolean("money.use_custom_format"));
		
		// The explicit true fallback applies when the key is absent.
		o.setDisallowCustomItemMetaItems(config.getBoolean("ignore_custom_items", true));
		
		o.setFixMoney(config.getBoolean("money.fix_money"));
		
		// A custom DecimalFormat is built only when enabled. A missing pattern gives a
		// NullPointerException and an invalid one an IllegalArgumentException; either way the
		// pattern "#,###.00" is used and a warning is logged.
		if(o.isUseCustomFormat()){
			DecimalFormat customFormat;
			try {
				customFormat = new DecimalFormat(plugin.getConfig().getString("money.custom_format"));
			} catch (NullPointerException | IllegalArgumentException ex) {
				customFormat = new DecimalFormat("#,###.00");
				plugin.getLogger().warning("custom money format was invalid! Defaulting to format: #,###.00");
			}
			o.setCustomFormat(customFormat);
		}
		
		// Each suffix has its & color codes translated, so "&aK" becomes a colored K when shown to
		// players.
		o.setThousandsFormat(ChatColor.translateAlternateColorCodes('&',config.getString("money.thousands_format")));
		o.setMillionsFormat(ChatColor.translateAlternateColorCodes('&',config.getString("money.millions_format")));
		o.setBillionsFormat(ChatColor.translateAlternateColorCodes('&',config.getString("money.billions_format")));
		o.setTrillionsFormat(ChatColor.translateAlternateColorCodes('&',config.getString("money.trillions_format")));
		o.setQuadrillionsFormat(ChatColor.translateAlternateColorCodes('&',config.getString("money.quadrillions_format")));
		
		// Stored in the static field as well as returned, so other code can read the options
		// without holding this instance.
		AutoSell.options = o;
		return o;

	}
	
	/**
	 * Resets AutoSell.autoSmeltItems to an empty list before any check, so the early returns leave
	 * an empty list rather than the previous one. Returns the number of entries accepted.
	 */
	protected int loadSmeltList() {
		AutoSell.autoSmeltItems = new ArrayList<SmeltItem>();

		FileConfiguration config = plugin.getConfig();

		if(!config.contains("item_drops.auto_smelt.smelt_list")){
			return 0;
		}

		List<String> slist = config.getStringList("item_drops.auto_smelt.smelt_list");

		if (slist == null || slist.isEmpty()) {
			return 0;
		}

		for (String e : slist) {

			String breakOn = null;
			String smelt = null;
			short dataBreak = 0;
			short dataSmelt = 0;

			// Splits at the first comma: "IRON_ORE,IRON_INGOT" gives breakOn IRON_ORE and smelt
			// IRON_INGOT. An entry with no comma, such as "STONE", maps the block to itself.
			if(e.contains(",")) {
				int ind = e.indexOf(",");

				breakOn = e.substring(0, ind);
				smelt = e.substring(ind+1);
			} else {
				breakOn = e;
			}

			if(breakOn == null) {
				continue;
			}

			if(smelt == null) {
				smelt = breakOn;
			}

			Material on = null;
			Material smel = null;
			String dataOn = "0";
			String dataRe = "0";

			// entries may carry a data value as "MATERIAL;data"
			if(breakOn.contains(";")) {
				// The data suffix is read before the name is cut, because the cut discards it;
				// "WOOL;3" yields dataOn "3" and breakOn "WOOL".
				int ind = breakOn.indexOf(";");

				dataOn = breakOn.substring(ind+1);
				breakOn = breakOn.substring(0, ind);
			}

			// Same split for the result side; without a ";" the data stays "0".
			if(smelt.contains(";")) {
				int ind = smelt.indexOf(";");

				dataRe = smelt.substring(ind+1);
				smelt = smelt.substring(0, ind);
			}


			if (breakOn != null && smelt != null) {

				try {
					// getMaterial returns null for an unknown name, so the null check below
					// decides whether the entry is kept; names are uppercased first, so "gold_ore"
					// matches.
					on = Material.getMaterial(breakOn.toUpperCase());
				} catch (Exception ex) {
					plugin.getLogger().warning("AutoSmelt break material: "+breakOn+" was not a material name! Checking ID");
				}

				if(on == null) {
					plugin.getLogger().warning("AutoSmelt break material: "+breakOn+" has an invalid material set!");
					continue;
				}
				
				try {
					smel = Material.getMaterial(smelt.toUpperCase());
				} catch (Exception ex) {
					plugin.getLogger().warning("AutoSmelt smelt material: "+smelt+" was not a material name! Checking ID");
				}

				if(smel == null) {
					plugin.getLogger().warning("AutoSmelt smelt material: "+smelt+" has an invalid material set!");
					continue;
				}
				
				// A bad data value does not drop the entry: the warning is logged and the data
				// stays 0, so "WOOL;x,WOOL" is stored as wool data 0 to wool data 0.
				try {
					dataBreak = Short.parseShort(dataOn);
				} catch (Exception ex) {
					plugin.getLogger().warning("AutoSmelt break material: "+breakOn+" has an invalid data value set: " + dataOn);
					plugin.getLogger().warning("Data value will default to 0!");
				}

				try {
					dataSmelt = Short.parseShort(dataRe);
				} catch (Exception ex) {
					plugin.getLogger().warning("AutoSmelt smelt material: "+smelt+" has an invalid data value set: " + dataRe);
					plugin.getLogger().warning("Data value will default to 0!");
				}
				
				if(on == null || smel == null) {
					
					plugin.getLogger().warning("There was a problem with the AutoSmelt entry: " + e +"!");
					plugin.getLogger().warning("AutoSmelt entry:" + e + " will be skipped");
					continue;
				}

				// AIR is refused as the broken block, and the entry is skipped.
				if(on.name().equals("AIR")) {
					plugin.getLogger().warning("There was a problem with the AutoSmelt entry: " + e +"!");
					plugin.getLogger().warning("Air can not be the block broken! " + e + " will be skipped");
					continue;
				}
				
				// Stores material names with their data values rather than Material objects.
				SmeltItem si = new SmeltItem(on.name(), dataBreak, smel.name(), dataSmelt);
				
				AutoSell.autoSmeltItems.add(si);
			}
		}
	
		return AutoSell.autoSmeltItems.size();

	}
	
	/**
	 * Replaces SellHandler.shops with a new TreeMap before any check, so a missing or empty shops
	 * section leaves an empty map and returns 0. Shops end up ordered by priority.
	 */
	protected int loadShops() {
		FileConfiguration config = plugin.getConfig();
		
		SellHandler.shops = new TreeMap<Integer, Shop>();

		if(!config.isConfigurationSection("shops")) {
			return 0;
		}

		Set<String> sshops = config.getConfigurationSection("shops").getKeys(false);

		if(sshops == null || sshops.isEmpty()) {
			return 0;
		}

		for(String s : sshops) {

			// Each entry has the form "MATERIAL[;data],price"; a shop whose list is missing or
			// empty is skipped with a warning.
			List<String> slist = config.getStringList("shops."+s+".shop_list");

			if (slist == null || slist.isEmpty()) {
				plugin.getLogger().warning("There were no items set to sell in shop: "+s+"!");
				continue;
			}

			Map<ItemStack, Double> prices = new HashMap<ItemStack, Double>();

			for (String e : slist) {
				String costMat = null;
				String price = null;

				if(!e.contains(",")) {
					plugin.getLogger().warning("Price was invalid for entry: " + e +" in shop "+ s +"!");
					continue;
				}

				// Splits at the first comma: "STONE,0.50" gives costMat STONE and price "0.50".
				int ind = e.indexOf(",");

				costMat = e.substring(0, ind);
				price = e.substring(ind+1);

				short data = 0;
				Material m = null;
				Double cost = 0.00D;
				ItemStack i;

				// An unparsable data value is logged but the entry continues with data 0;
				// "WOOL;x,1.0" prices plain wool.
				if(costMat.contains(";")) {

					int split = costMat.indexOf(";");
					String raw = costMat.substring(split+1);

					try {
						data = Short.parseShort(raw);
					} catch (Exception ex) {
						plugin.getLogger().warning("Shop "+s + " data value for " + costMat+" is incorrect!");
						plugin.getLogger().warning("( "+ raw +" ) is not a valid data value!");
					}

					costMat = costMat.substring(0, split);
				}

				try {
					m = Material.getMaterial(costMat.toUpperCase());
				} catch (Exception ex) {

				}

				// An unknown material name skips the entry with the same warning whether or not
				// the text is a number.
				if(m == null) {

					if(plugin.isInt(costMat)) {
						plugin.getLogger().warning("Shop "+s+" Material entry "+costMat+" is incorrect!");
						continue;
					}
					plugin.getLogger().warning("Shop "+s+" Material entry "+costMat+" is incorrect!");
					continue;
				}

				try {
					// A price that is not a number skips the entry.
					cost = Double.parseDouble(price);
				} catch (Exception ex) {
					plugin.getLogger().warning("Shop "+s+" Cost for entry "+costMat+" is incorrect!");
					continue;
				}

				// A price of exactly zero is treated as invalid, so "STONE,0" is skipped.
				if(m == null || cost == 0.00D) {
					plugin.getLogger().warning("Shop "+s+" Material was null!");
					continue;
				}

				// Only a positive data value is put on the stack; data 0 gives a plain one-item
				// stack of the material.
				if(data > 0) {
					i = new ItemStack(m, 1, data);
				} else {
					i = new ItemStack(m, 1);
				}

				// Identical stacks share a key, so a repeated entry later in the list replaces the
				// earlier price.
				prices.put(i, cost);

			}

			// A shop with no valid prices is skipped entirely and does not take up a priority
			// slot.
			if(prices.isEmpty()) {
				plugin.getLogger().warning("No auto sell items were loaded for shop "+s+"!");
				continue;
			}

			Shop shop = new Shop(s);
			// A missing priority reads as 0.
			shop.setPriority(config.getInt("shops."+s+".priority"));
			shop.setPrices(prices);
			// Shops are keyed by priority in a TreeMap, so a shop whose priority is taken gets the
			// next free one instead of replacing the earlier shop.
			if(SellHandler.shops.containsKey(shop.getPriority())) {
				// The clashing shop keeps its name but moves to the returned priority before
				// insertion; the warning names the shop already holding the slot.
				int next = SellHandler.getNextShopPriority();
				plugin.getLogger().warning("Shop "+s+" has the same priority as shop "+SellHandler.shops.get(shop.getPriority()).getName()+", so it was given priority "+next+"!");
				shop.setPriority(next);
			}
			SellHandler.shops.put(shop.getPriority(), shop);

		}

		// Counts only shops that were stored, so skipped shops are not included.
		return SellHandler.shops.size();

	}
	
}
