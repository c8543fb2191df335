/*
 * Holds every chat message the plugin sends, each as a config path paired with a default text that
 * uses & color codes and numbered {0}, {1} placeholders. setFile installs the shared
 * FileConfiguration. getConfigValue then reads a constant's message from it, falling back to the
 * default when the path is absent, translates the colors and fills the placeholders from the given
 * values. Because the configuration is a single static field, all constants read from whichever
 * file was installed last.
 */
package me.clip.autosell;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Each constant's first argument is its key in the language file and its second is the text used
 * when that key is missing, so renaming a key makes existing files fall back to the default.
 */
public enum Lang {

	/**
	 * Numbered placeholders such as {0} are filled by position in getConfigValue; a message
	 * without them ignores any values passed.
	 */
	AUTOSELL_DISABLED_IN_WORLD("autosell_disabled_in_world", "&cAutoSell is disabled in your current world!"), 
	AUTOSELL_NO_PERMISSION("autosell_no_permission", "&cYou don't have &7{0} &cto use AutoSell!"), 
	AUTOSELL_NO_SHOP("autosell_no_shop", "&cYou don't have a shop to sell to!"), 
	AUTOSELL_TOGGLE_ON("autosell_toggle_on", "&aAutoSell enabled"),
	AUTOSELL_TOGGLE_OFF("autosell_toggle_off", "&7AutoSell disabled"), 
	
	AUTOSMELT_DISABLED("autosmelt_disabled", "&cAutoSmelt is currently disabled!"), 
	AUTOSMELT_DISABLED_IN_WORLD("autosmelt_disabled_in_world", "&cAutoSmelt is disabled in your current world!"), 
	AUTOSMELT_NO_PERMISSION("autosmelt_no_permission", "&cYou don't have &7{0} &cto use AutoSmelt!"), 
	AUTOSMELT_TOGGLE_ON("autosmelt_toggle_on", "&aAutoSmelt enabled"),
	AUTOSMELT_TOGGLE_OFF("autosmelt_toggle_off", "&cAutoSmelt disabled"),
	
	MULTIPLIER_DISABLED("multiplier_disabled", "&cMultipliers are currently disabled!"), 
	MULTIPLIER_EXPIRED("multiplier_expired", "&7Your AutoSell multiplier has expired..."),
	MULTIPLIER_OTHERS_INCORRECT_USAGE("multiplier_others_incorrect_usage", "&cIncorrect usage! Use &7/multiplier <player>"), 
	MULTIPLIER_NO_PERMISSION_SELF("multiplier_no_permission_self", "&cYou don't have &7{0} &cto check your multiplier!"), 
	MULTIPLIER_NO_PERMISSION_OTHERS("multiplier_no_permission_others", "&cYou don't have &7{0} &cto check another players multiplier!"),
	MULTIPLIER_NO_MULTIPLIER_SELF("multiplier_no_multiplier_self", "&cYou don't have a multiplier at the moment..."), 
	MULTIPLIER_NO_MULTIPLIER_OTHERS("multiplier_no_multiplier_others", "&7{0} &cdoesn't have a multiplier at the moment..."), 
	MULTIPLIER_HAS_MULTIPLIER_SELF("multiplier_has_multiplier_self", "&aYour current multiplier is &f{0} &aand will expire in &f{1}"),
	MULTIPLIER_HAS_MULTIPLIER_OTHERS("multiplier_has_multiplier_others", "&7{0}'s &acurrent multiplier is &f{1} &aand will expire in &f{2}"),
	GLOBAL_MULTIPLIER_MESSAGE("global_multiplier_message", "&aGlobal multiplier: &f{0} &7expires in &f{1}"),
	GLOBAL_MULTIPLIER_EXPIRED("global_multiplier_expired", "&7The global multiplier has expired!"),
	PERMISSION_MULTIPLIER_MESSAGE("permission_multiplier_message", "&aYou have a permission based multiplier of &f{0}"),
	
	SIGNS_NO_BREAK_PERMISSION("signs_no_break_permission", "&cYou don't have permission to break that sign!"), 
	SIGNS_NO_SELL_PERMISSION("signs_no_sell_permission", "&cYou don't have &7{0} &cto sell at that sign!"),
	SIGNS_NO_SHOP_ERROR("signs_no_shop_error", "&cThere is no shop associated with that sign! Please contact an admin."), 
	SIGNS_NO_SHOP_ITEMS_ERROR("signs_no_shop_items_error", "&cThere are no items listed in the shop you are trying to sell to!"), 
	SIGNS_SOLD_WITH_MULTIPLIER("signs_sold_with_multiplier", "&aYou sold &f{0} &aitems for $&f{1} &awith a multiplier of &f{2}&a!"),
	SIGNS_SOLD_WITHOUT_MULTIPLIER("signs_sold_without_multiplier", "&aYou sold &f{0} &aitems for $&f{1}&a!"),
	SIGNS_NO_ITEMS_TO_SELL("signs_no_items_to_sell", "&cYou don't have any items to sell to shop &f{0}&c!"),
	
	BLOCKS_DISABLED("autoblocks_disabled", "&c/block is currently disabled!!"), 
	BLOCKS_NO_PERMISSION("autoblocks_no_permission", "&cYou don't have &7{0} &cto use /blocks!"),
	BLOCKS_TOGGLE_ON("autoblocks_toggle_on", "&aAuto ingots to blocks enabled!"),
	BLOCKS_TOGGLE_OFF("autoblocks_toggle_off", "&7Auto ingots to blocks disabled!"),
	BLOCKS_TOGGLE_HELP1("autoblocks_help_1", "&7Ingots to blocks help"), 
	BLOCKS_TOGGLE_HELP2("autoblocks_help_2", "&7/autoblocks &c- &fconvert all ingots in your inventory to blocks"), 
	BLOCKS_TOGGLE_HELP3("autoblocks_help_3", "&7/autoblocks toggle &c- &ftoggle ingots to blocks on/off"), 
	BLOCKS_INCORRECT_COMMAND("autoblocks_incorrect_command", "&cIncorrect usage! Use &7/autoblocks help"), 
	
	SELLALL_DISABLED("sellall_disabled", "&c/sellall is currently disabled!!"), 
	SELLALL_NO_PERMISSION("sellall_no_permission", "&cYou don't have &7{0} &cto use /sellall"), 
	SELLALL_NO_SHOP_ERROR("sellall_no_shop_error", "&cYou don't have a shop to sell to!."), 
	SELLALL_NO_SHOP_ITEMS_ERROR("sellall_no_shop_items_error", "&cThere are no items listed in the shop you are trying to sell to!"),
	SELLALL_SOLD_WITH_MULTIPLIER("sellall_sold_with_multiplier", "&aYou sold &f{0} &aitems for $&f{1} &awith a multiplier of &f{2}&a!"),
	SELLALL_SOLD_WITHOUT_MULTIPLIER("sellall_sold_without_multiplier", "&aYou sold &f{0} &aitems for $&f{1}&a!"),
	SELLALL_NO_ITEMS_TO_SELL("sellall_no_items_to_sell", "&cYou don't have any items to sell at shop &f{0}&c!"), 
	SELLALL_SHOP_INCORRECT_SHOPNAME("sellall_shop_incorrect_shopname", "&f{0} &cis not a valid shop!"),
	SELLALL_SHOP_NO_PERMISSION("sellall_shop_no_permission", "&cYou don't have &f{0} &cto use &f/sellall <shop>&c!"), 
	
	ITEMS_NO_PERMISSION("items_no_permission", "&cYou don't have &7{0} &cto use /items"), 
	ITEMS_NO_SHOP_AT_LOCATION("items_no_shop_at_location", "&cThere is not a shop at your location, use &7/items <shop>&c!"),
	ITEMS_INCORRECT_SHOP_NAME("items_incorrect_shop_name", "&cThere is no shop named &7{0}&c!"),
	ITEMS_NO_SHOP_ITEMS_ERROR("items_no_shop_items_error", "&cThere are no items listed in the shop you are trying to view!"),
	ITEMS_LORE_FORMAT("items_lore_format", "&7Sell &f1 &7for: &a$&f{0}, &7Sell &f64 &7for: &a$&f{1}"),
	
	ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET("admin_addmultiplier_global_multiplier_set", "&aA &fGLOBAL &amultiplier of &f{0} &ahas been set!"),
	ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET_NO_EXPIRY("admin_addmultiplier_global_multiplier_set_no_expiry", "&aAnd will not expire!"),
	ADMIN_ADDMULTIPLIER_GLOBAL_MULTIPLIER_SET_HAS_EXPIRY("admin_addmultiplier_global_multiplier_set_has_expiry", "&aAnd will expire in &f{0}&a!"),
	ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET("admin_addmultiplier_player_multiplier_set", "&bYou now have a multiplier of &f{0}"),
	ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET_NO_EXPIRY("admin_addmultiplier_player_multiplier_set_no_expiry", "&aAnd will not expire!"),
	ADMIN_ADDMULTIPLIER_PLAYER_MULTIPLIER_SET_HAS_EXPIRY("admin_addmultiplier_player_multiplier_set_has_expiry", "&aAnd will expire in &f{0}&a!"),
	
	PLAYER_NOT_ONLINE("player_not_online", "{0} &cis not online!"),

	BACKPACK_NO_PERMISSION("vkbackpacks_no_permission", "&cYou don't have &7{0} &cto toggle backpack selling on or off!"),
	BACKPACK_NO_BACKPACKS("vkbackpacks_no_backpacks", "&cYou don't have any backpacks!"),
	BACKPACK_TOGGLE_ON("vkbackpacks_toggle_on", "&aBackpack selling enabled"),
	BACKPACK_TOGGLE_OFF("vkbackpacks_toggle_off", "&cBackpack selling disabled"),
	
	WORTH_NO_PERMISSION("worth_no_permission", "&cYou don't have &7{0} &cto view the worth of an item!"),
	WORTH_NO_SHOP("worth_no_shop", "&cNo shop found to check the worth of the item in your hand"),
	WORTH_NO_ITEM_IN_HAND("worth_no_item_in_hand", "&cYou must be holding an item to check the value"), 
	WORTH_NO_VALUE("worth_no_value", "&cNo price found for the item in your hand"), 
	/**
	 * This default uses %name% placeholders rather than numbered ones, so getConfigValue leaves
	 * them untouched; any substitution happens outside this method.
	 */
	WORTH_HAS_VALUE("worth_has_value", "&7Worth for: &f%material% &ex1/&a$&f%price_1% &ex64/&a$&f%price_64% &7at shop: &f%shop%");
	
	/**
	 * Config key this message is read from, fixed per constant.
	 */
	private String path;
	/**
	 * Fallback text returned by getDefault and used by getConfigValue when the key is absent.
	 */
	private String def;
	/**
	 * Shared by all constants; it stays null until setFile runs, and getConfigValue dereferences
	 * it without a check, so setFile must come first.
	 */
	private static FileConfiguration LANG;

	/**
	 * Lang constructor.
	 *
	 * @param path The string path.
	 * @param start The default string.
	 */
	Lang(String path, String start) {
		this.path = path;
		this.def = start;
	}

	/**
	 * Set the {@link FileConfiguration} to use.
	 *
	 * @param config The config to set.
	 */
	public static void setFile(FileConfiguration config) {
		// Replaces the file for every constant at once; later getConfigValue calls read from the
		// new configuration.
		LANG = config;
	}

	/**
	 * Returns the built-in text, not the configured one, and without color translation.
	 */
	public String getDefault() {
		return this.def;
	}

	public String getPath() {
		return this.path;
	}

	/**
	 * Gets the configured message with color codes translated and placeholders replaced.
	 *
	 * @param values Array of strings to replace.
	 * @return The formatted message.
	 */
	public String getConfigValue(String[] values) {
		
		// Colors are translated before placeholders are filled, so & codes inside the inserted
		// values stay as literal text; a missing key yields the default text.
		String value = ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path, this.def));
		
		// Null and empty value arrays both return the colored message with any {n} placeholders
		// left as they are.
		if (values == null) {
			return value;
		}
		
		if (values.length == 0) {
			return value;
		}
		
		// Each value i replaces every occurrence of {i}. Placeholders with no matching value stay
		// literal, extra values are ignored, and a null element throws NullPointerException. For
		// example, MULTIPLIER_HAS_MULTIPLIER_OTHERS with values x, 2.0 and 5m gives "x's current
		// multiplier is 2.0 and will expire in 5m", with colors applied.
		for (int i = 0; i < values.length; i++) {
			value = value.replace("{" + i + "}", values[i]);
		}
		
		return value;
	}
}
