package me.clip.autosell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.clip.autosell.events.AutoSellEvent;
import me.clip.autosell.events.SellAllEvent;
import me.clip.autosell.hooks.VaultEco;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.SellResponse;
import me.clip.autosell.objects.SellResponseType;
import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SellHandler {

	AutoSell plugin;

	/**
	 * Shops keyed by priority. TreeMap iteration runs in ascending priority, which the name and
	 * permission lookups rely on. Null until the first addShop.
	 */
	public static TreeMap<Integer, Shop> shops;

	public SellHandler(AutoSell plugin) {
		this.plugin = plugin;
	}

	/**
	 * Gets a copy of the shops map ranked by priority as an integer.
	 *
	 * @return a copy of the map of shops ranked by priority as an integer
	 */
	public static Map<Integer, Shop> getShops() {
		// Shallow copy into a HashMap, so callers can't change the registry but do share its Shop
		// objects. Empty while no shop was ever added.
		return shops == null ? new HashMap<Integer, Shop>() : new HashMap<Integer, Shop>(shops);
	}

	/**
	 * Adds a shop to the shops map associated by its priority
	 *
	 * @param shop - The shop to add
	 */
	public static void addShop(Shop shop) {
		if (shops == null) {
			shops = new TreeMap<Integer, Shop>();
		}
		// A shop with the same priority replaces the existing one.
		shops.put(shop.getPriority(), shop);
	}

	/**
	 * Removes a shop from the shops map by its priority
	 *
	 * @param shop - The shop to remove
	 */
	public static boolean removeShop(Shop shop) {
		if (shops == null || shops.isEmpty()) {
			return false;
		}
		// Removes whatever shop holds this priority, and returns true even if no entry existed.
		shops.remove(shop.getPriority());
		return true;
	}

	/**
	 * Checks if a player can sell using AutoSell.
	 *
	 * @param player - The player to check
	 * @return true if the player can sell, false if not
	 */
	public static boolean canSell(Player player) {
		if (getShop(player) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the next shop priority from the shops TreeMap
	 *
	 * @return the next shop priority
	 */
	public static int getNextShopPriority() {
		if (shops == null || shops.isEmpty()) {
			return 1;
		}
		// One above the highest priority, e.g. keys {1, 5} give 6.
		return shops.lastKey()+1;
	}

	/**
	 * Checks if a String is a shop
	 *
	 * @return true if the string matches that of a shops name in the shops TreeMap.
	 */
	public static boolean isShop(String shopname) {
		if (shops == null || shops.isEmpty()) {
			return false;
		}
		for (Shop s : shops.values()) {
			if (s.getName().equalsIgnoreCase(shopname)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets a Shop from a string
	 *
	 * @param shopname - The string to match to a shop name
	 * @return The matching shop, if any apply
	 */
	public static Shop getShop(String shopname) {
		if (shops == null || shops.isEmpty()) {
			return null;
		}
		// Names match case-insensitively. With duplicate names, the shop with the lowest priority
		// wins.
		for (Shop s : shops.values()) {
			if (!s.getName().equalsIgnoreCase(shopname)) {
				continue;
			}
			return s;
		}
		return null;
	}

	/**
	 * Gets a shop for a player
	 *
	 * @param player - The player to check
	 * @return The shop, or null
	 */
	public static Shop getShop(Player player) {
		
		if (AutoSell.getAreaHook() != null) {
			
			String area;
			
			// An area name takes precedence: the shop of that name is returned, or null when none
			// matches, with no fallback to permission shops.
			if ((area = AutoSell.getAreaHook().getAreaName(player.getLocation())) != null) {
				return getShop(area);
			}
		}
		
		return getPermShop(player);
	}

	/**
	 * Gets a shop for a player and block
	 *
	 * @param player - The player
	 * @param block - The block
	 * @return The shop (if any), or null
	 */
	public static Shop getShop(Player player, Block block) {
		
		if (AutoSell.getAreaHook() != null) {
			String area;
			// The area is taken from the mined block's location, not the player's position.
			if ((area = AutoSell.getAreaHook().getAreaName(block.getLocation())) != null) {
				return getShop(area);
			}
		}
		
		return getPermShop(player);
	}

	/**
	 * Gets the first shop by priority that the player has permission for
	 *
	 * @param player - The player to check
	 * @return The shop (if any), or null
	 */
	public static Shop getPermShop(Player player) {
		
		if (shops == null || shops.isEmpty()) {
			return null;
		}
		
		Shop shop = null;
		
		// Takes the first shop, in ascending priority, for which the player has
		// autosell.shop.<name>. If that shop has no prices the result is null, even when a later
		// shop has prices.
		for (int prio : shops.keySet()) {
			String shopname = shops.get(prio).getName();
			if (shopname == null) {
				continue;
			}
			
			if (player.hasPermission("autosell.shop." + shopname)) {
				shop = shops.get(prio);
				break;
			}
		}
		
		if (shop == null) {
			return null;
		}
		
		if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
			return null;
		}
		
		return shop;
	}

	/**
	 * Responsible for checking a list of items and return the information based on selling all items to the server.
	 * 
	 * @param player - The player selling items
	 * @param items - A list of items that the player is trying to sell
	 * @param shop - The shop that is being sold to
	 * @return The sell response (success, fail or info)
	 */
	public static SellResponse sellItems(Player player, List<ItemStack> items, Shop shop) {
		if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
			return new SellResponse(SellResponseType.FAIL_NO_SHOP, player, 0, 0.0, null);
		}
		int totalItems = 0;
		double totalCost = 0.0;
		List<ItemStack> sold = new ArrayList<ItemStack>();
		for (ItemStack is : items) {
			// A base worth of -1 marks an item the shop doesn't buy.
			if (is == null || is.getType().equals(Material.AIR) || shop.getBaseWorth(is) == -1) {
				continue;
			}
			if (AutoSell.options.disallowCustomItemMetaItems()) {
				if (is.hasItemMeta()) {
					if (is.getItemMeta().hasDisplayName() || is.getItemMeta().hasLore()) {
						continue;
					}
				}
			}
			totalItems += is.getAmount();
			totalCost += (is.getAmount() * shop.getBaseWorth(is));
			sold.add(is);
		}
		// Active multipliers add onto 1.0, e.g. personal 0.5 plus global 1.0 gives 2.5.
		double multiplier = 1.0;
		if (AutoSellAPI.hasMultiplier(player)) {
			multiplier += AutoSellAPI.getMultiplier(player).getMultiplier();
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
		// Only sums above 1.0 scale the total. A lower sum leaves it unscaled.
		if (multiplier > 1.0) {
			totalCost *= multiplier;
		}
		if (totalItems <= 0 || totalCost <= 0.0) {
			return new SellResponse(SellResponseType.FAIL_NO_ITEMS, player, 0, 0.0, null);
		}
		// Pays without removing the items or firing an event.
		VaultEco.payMoney(totalCost, player);
		return new SellResponse(SellResponseType.SUCCESS, player, totalItems, totalCost, sold);
	}

	/**
	 * Responsible for scanning the players inventory and selling all items possible.
	 * 
	 * @param player - The player selling their inventory
	 * @param shop - The shop to sell the items to
	 * @return The sell response (success, fail or info)
	 */
	public static SellResponse sellInventory(Player player, Shop shop) {
		if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
			return new SellResponse(SellResponseType.FAIL_NO_SHOP, player, 0, 0.0, null);
		}
		int totalItems = 0;
		double totalCost = 0.0;

		List<ItemStack> sold = new ArrayList<ItemStack>();

		for (ItemStack is : player.getInventory().getStorageContents()) {
			if (is == null || is.getType().equals(Material.AIR) || shop.getBaseWorth(is) == -1) {
				continue;
			}
			if (AutoSell.options.disallowCustomItemMetaItems()) {
				if (is.hasItemMeta()) {
					if (is.getItemMeta().hasDisplayName() || is.getItemMeta().hasLore()) {
						continue;
					}
				}
			}
			totalItems += is.getAmount();
			totalCost += (is.getAmount() * shop.getBaseWorth(is));
			sold.add(is);
			// Inventory.remove drops every stack equal to this one. Removal happens before the
			// payout checks below, which give the stacks back when nothing is paid.
			player.getInventory().remove(is);
		}

		double multiplier = 1.0;

		if (AutoSellAPI.hasMultiplier(player)) {
			multiplier += AutoSellAPI.getMultiplier(player).getMultiplier();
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
		if (multiplier > 1.0) {
			totalCost *= multiplier;
		}
		if (totalItems <= 0 || totalCost <= 0.0) {
			player.getInventory().addItem(sold.toArray(new ItemStack[0]));
			return new SellResponse(SellResponseType.FAIL_NO_ITEMS, player, 0, 0.0, null);
		}

		// Listeners receive the already multiplied total and may change it. The payout and the
		// response both use the event's figures.
		SellAllEvent event = new SellAllEvent(player, sold, totalItems, totalCost, multiplier, shop);

		Bukkit.getPluginManager().callEvent(event);

		VaultEco.payMoney(event.getTotalCost(), player);
		// Pushes the removed stacks to the client's view.
		player.updateInventory();
		return new SellResponse(SellResponseType.SUCCESS, player, event.getTotalItems(), event.getTotalCost(), sold);
	}

	/**
	 * Attempts to sell items which that they mined based on permission (and current region if supported)
	 * 
	 * @param player - The player who mined the block
	 * @param items - The list of items to attempt selling
	 * @param block - The block which was mined
	 * @return true if money was paid, otherwise false
	 */
	public static boolean autoSell(Player player, List<ItemStack> items, Block block) {
		if (items == null || items.isEmpty()) {
			return false;
		}
		// With this option on, nothing sells unless the main hand holds something
		// BlockHandler.isTool accepts.
		if (AutoSell.options.autoSellRequireTools()) {
			if (!BlockHandler.isTool(player.getInventory().getItemInMainHand())) {
				return false;
			}
		}
		Shop shop = getShop(player, block);
		if (shop == null) {
			return false;
		}
		boolean paid = false;
		double multiplier = 1.0;

		if (AutoSellAPI.hasMultiplier(player)) {
			multiplier += AutoSellAPI.getMultiplier(player).getMultiplier();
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

		// Keyed by identity, so each drop keeps its own entry even when stacks are equal.
		Map<ItemStack, Double> map = new IdentityHashMap<ItemStack, Double>();

		for (ItemStack is : items) {
			if (shop.getBaseWorth(is) == -1) {
				continue;
			}
			map.put(is, shop.getBaseWorth(is));
		}
		if (map.isEmpty()) {
			return false;
		}
		AutoSellEvent event = new AutoSellEvent(player, map, multiplier, shop, block);
		
		Bukkit.getPluginManager().callEvent(event);

		// Listeners can cancel, or change the sold items and the multiplier before the total is
		// computed.
		if (event.isCancelled()) {
			return false;
		}
		
		double totalCost = 0;

		for (Map.Entry<ItemStack, Double> entry : event.getItemsSold().entrySet()) {
			// Worth × multiplier × amount, e.g. 2.0 × 1.5 × 64 = 192.
			totalCost += (entry.getValue() * event.getMultiplier() * entry.getKey().getAmount());
		}

		if (totalCost <= 0) {
			return false;
		}

		// Returns whatever the Vault payment reports.
		if (VaultEco.payMoney(totalCost, player)) {
			paid = true;
		}
		return paid;
	}
}
