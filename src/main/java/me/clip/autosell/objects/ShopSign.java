package me.clip.autosell.objects;

import me.clip.autosell.SellHandler;

import org.bukkit.Location;

/**
 * A sign at a block location linked to a shop by name.
 */
public class ShopSign {

	private Location location;

	private String shopName;

	public ShopSign(Location location, String shopName) {
		this.location = location;
		this.shopName = shopName;
	}

	public Location getLocation() {
		return location;
	}

	public String getShopName() {
		return shopName;
	}

	/**
	 * The loaded shop of this name, or null once it is gone.
	 */
	public Shop getShop() {
		// Looked up on every call rather than held, so the sign follows the shops as they are now
		// loaded.
		return SellHandler.getShop(shopName);
	}
}
