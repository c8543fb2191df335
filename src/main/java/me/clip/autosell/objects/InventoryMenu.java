/*
 * Builds a chest menu from a slot count and a map from slot to item. Each openInventory call
 * creates a fresh inventory from them.
 */
package me.clip.autosell.objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A chest menu titled with its shop's name.
 */
public class InventoryMenu {

	private Shop shop;

	/**
	 * Zero until setSlots runs. Bukkit needs a chest size that is a multiple of 9, and every key
	 * in items must be below it.
	 */
	private int slots;

	/**
	 * Setting the same slot twice keeps only the last item.
	 */
	private Map<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();

	public InventoryMenu(Shop shop) {
		this.shop = shop;
	}

	public void setSlots(int slots) {
		this.slots = slots;
	}

	public ItemStack createItem(Material material, short data, int amount, String name, List<String> lore) {
		// Uses the legacy constructor, so data becomes the stack's durability value.
		ItemStack item = new ItemStack(material, amount, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}

	public void setItem(int slot, ItemStack item) {
		items.put(slot, item);
	}

	public void openInventory(Player player) {
		// Has a null owner. The title is the shop's name as it reads when the menu is opened.
		Inventory inventory = Bukkit.createInventory(null, slots, shop.getName());
		for (Map.Entry<Integer, ItemStack> e : items.entrySet()) {
			inventory.setItem(e.getKey(), e.getValue());
		}
		player.openInventory(inventory);
	}
}
