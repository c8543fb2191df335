/*
 * A static facade that lets other plugins query AutoSell state: it forwards mode checks to
 * AutoSell, shop lookups to SellHandler and multiplier lookups to Multipliers, keyed by the
 * player's UUID string.
 */
package me.clip.autosell;

import java.util.Collection;

import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.AutoSellOptions;
import me.clip.autosell.objects.Multiplier;
import me.clip.autosell.objects.Shop;

import org.bukkit.entity.Player;

public class AutoSellAPI {
	
	public static boolean isInAutoSellMode(Player player) {
		return AutoSell.inSellMode(player);
	}

	public static boolean isInAutoSmeltMode(Player player) {
		return AutoSell.inSmeltMode(player);
	}

	public static boolean hasShop(Player player) {
		return SellHandler.canSell(player);
	}
	
	/**
	 * The loaded shops, from a copy of the shop map; empty while no shops are loaded.
	 */
	public static Collection<Shop> getAllShops(){
		return SellHandler.getShops().values();
	}

	public static Shop getCurrentShop(Player player) {
		return SellHandler.getShop(player);
	}

	/**
	 * True when a multiplier is stored under the player's UUID string.
	 */
	public static boolean hasMultiplier(Player player) {
		if (Multipliers.getMultiplierByUuid(player.getUniqueId().toString()) != null)
			return true;
		return false;
	}

	public static Multiplier getMultiplier(Player player) {
		return Multipliers.getMultiplierByUuid(player.getUniqueId().toString());
	}

	public static AutoSellOptions getAutoSellOptions() {
		// Reads the static field directly, so it returns null before the options load or after
		// disable, unlike AutoSell.getOptions.
		return AutoSell.options;
	}
}
