/*
 * Carries a player's block drops through Bukkit's event bus. A listener may swap the list with
 * setDrops or set the cancel flag. Code that fires the event has to read getDrops and isCancelled
 * afterwards for either to have an effect.
 */
package me.clip.autosell.events;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired before the drops of a broken block go to the player's inventory. Listeners may cancel it or
 * replace the drops.
 */
public class DropsToInventoryEvent extends Event implements Cancellable {

	/**
	 * Shared by every instance. Bukkit reaches it through the static getHandlerList, which returns
	 * the same list as getHandlers.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Player player;

	/**
	 * Kept as passed, not copied, so a listener that edits this list in place changes the caller's
	 * list.
	 */
	private List<ItemStack> drops;

	private Block block;

	private boolean cancelled;

	public DropsToInventoryEvent(Player player, List<ItemStack> drops, Block block) {

		this.player = player;
		this.drops = drops;
		this.block = block;

	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}

	public void setDrops(List<ItemStack> drops) {
		this.drops = drops;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean value) {
		this.cancelled = value;
	}

}
