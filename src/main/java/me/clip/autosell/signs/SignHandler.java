/*
 * Keeps one static map from block location to shop sign, shared by every caller. Adding a sign at
 * a location already in the map replaces the old sign.
 */
package me.clip.autosell.signs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.autosell.objects.ShopSign;

import org.bukkit.Location;

/**
 * The shop signs, keyed by their block location.
 */
public class SignHandler {

	private static Map<Location, ShopSign> signs = new HashMap<Location, ShopSign>();

	public static ShopSign getShopSign(Location location) {
		return signs.get(location);
	}

	public static void addShop(ShopSign sign) {
		signs.put(sign.getLocation(), sign);
	}

	public static void removeShop(Location location) {
		signs.remove(location);
	}

	public static void clearShops() {
		signs.clear();
	}

	/**
	 * Returns a new list, so callers may change it without touching the map. Its order follows the
	 * HashMap and is not fixed.
	 */
	public static List<ShopSign> getShopSigns() {
		return new ArrayList<ShopSign>(signs.values());
	}
}
