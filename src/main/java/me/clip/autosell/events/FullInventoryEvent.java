package me.clip.autosell.events;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Not cancellable. It carries the player name and the item stack concerned.
 */
public class FullInventoryEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private String pname;

	private ItemStack item;

	public FullInventoryEvent(Player player, ItemStack item) {

		// Only the name is stored, so getPlayer returns null if the player has left by the time a
		// listener asks.
		this.pname = player.getName();
		this.item = item;
	}

	/**
	 * Gets the name of the player who has a full inventory
	 */
	public String getName() {
		return pname;
	}

	/**
	 * Get the player object of the player who has a full inventory
	 */
	public Player getPlayer() {
		return Bukkit.getServer().getPlayer(pname);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public ItemStack getItem() {
		return item;
	}

}
