/*
 * Accumulates one seller's item count and earnings over repeated addItemSold calls.
 */
package me.clip.autosell.objects;

/**
 * What a player sold with AutoSell since the last sell announcement.
 */
public class SellerStats {

	private String playerName;

	private int itemsSold;

	private double moneyEarned;

	/**
	 * Stays 1.0 until the first sale.
	 */
	private double multiplier = 1.0;

	public SellerStats(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerName() {
		return playerName;
	}

	/**
	 * Adds amount × worth × multiplier; 10 items at 2.5 with multiplier 1.5 add 37.5. The stored
	 * multiplier becomes the last one passed.
	 */
	public void addItemSold(String material, int amount, double worth, double multiplier) {
		this.itemsSold += amount;
		this.moneyEarned += amount * worth * multiplier;
		this.multiplier = multiplier;
	}

	public int getItemsSold() {
		return itemsSold;
	}

	public double getMoneyEarned() {
		return moneyEarned;
	}

	public double getMultiplier() {
		return multiplier;
	}
}
