package me.clip.autosell.objects;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * A named shop with a priority and the price of each item it buys, keyed by stacks of amount 1.
 */
public class Shop {

	private String name;

	private int priority;

	/**
	 * getBaseWorth matches keys by type and durability only, so names, lore and amounts on the
	 * keys do not matter there.
	 */
	private Map<ItemStack, Double> prices = new HashMap<ItemStack, Double>();

	public Shop(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Map<ItemStack, Double> getPrices() {
		return prices;
	}

	public void setPrices(Map<ItemStack, Double> prices) {
		this.prices = prices;
	}

	/**
	 * The price of one item of the stack's type and durability, whatever the stack's amount, or -1
	 * when the shop does not buy it.
	 */
	public double getBaseWorth(ItemStack stack) {
		// setPrices can store null, which then counts as a shop that buys nothing.
		if (prices == null) {
			return -1;
		}
		// A linear scan; when two keys share type and durability, whichever comes first in HashMap
		// order wins.
		for (Map.Entry<ItemStack, Double> e : prices.entrySet()) {
			if (e.getKey().getType() == stack.getType() && e.getKey().getDurability() == stack.getDurability()) {
				return e.getValue();
			}
		}
		return -1;
	}

	public int getShopSize() {
		return prices == null ? 0 : prices.size();
	}
}
