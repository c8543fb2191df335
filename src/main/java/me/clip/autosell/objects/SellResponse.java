/*
 * Bundles a sell's result type, player, item count, total and sold stacks. None of these fields
 * can change once the object is constructed.
 */
package me.clip.autosell.objects;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The outcome of SellHandler.sellItems or sellInventory, for other plugins.
 */
public class SellResponse {

	private SellResponseType type;

	private Player player;

	private int totalItems;

	/**
	 * A raw double sum; no rounding happens here.
	 */
	private double totalCost;

	/**
	 * Returned as given, not copied, so callers share the list passed to the constructor.
	 */
	private List<ItemStack> itemsSold;

	public SellResponse(SellResponseType type, Player player, int totalItems, double totalCost, List<ItemStack> itemsSold) {
		this.type = type;
		this.player = player;
		this.totalItems = totalItems;
		this.totalCost = totalCost;
		this.itemsSold = itemsSold;
	}

	public SellResponseType getType() {
		return type;
	}

	public Player getPlayer() {
		return player;
	}

	public int getTotalItems() {
		return totalItems;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public List<ItemStack> getItemsSold() {
		return itemsSold;
	}
}
