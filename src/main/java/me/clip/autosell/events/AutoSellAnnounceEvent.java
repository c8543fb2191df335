/*
 * A cancellable Bukkit event that carries a player, a sale total and a count of items sold.
 * Listeners can change the total and the count through the setters or cancel the event.
 */
package me.clip.autosell.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AutoSellAnnounceEvent extends Event implements Cancellable {

	/**
	 * Bukkit needs one static HandlerList per event class, so getHandlers and getHandlerList
	 * return the same list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Player player;

	private int amountOfItemsSold;

	private double total;

	private boolean cancelled;

	/**
	 * The total and the count go through their setters, so setting them at construction works the
	 * same as a later change by a listener.
	 */
	public AutoSellAnnounceEvent(Player player, double total, int amountOfItemsSold) {

		this.player = player;
		this.setTotal(total);
		this.setAmountOfItemsSold(amountOfItemsSold);

	}

	public Player getPlayer() {
		return this.player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public int getAmountOfItemsSold() {
		return amountOfItemsSold;
	}

	public void setAmountOfItemsSold(int amountOfItemsSold) {
		this.amountOfItemsSold = amountOfItemsSold;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean value) {
		this.cancelled = value;
	}

}
