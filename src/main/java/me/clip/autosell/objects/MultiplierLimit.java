/*
 * Holds one multiplier limit as read-only values fixed by the constructor.
 */
package me.clip.autosell.objects;

/**
 * The highest multiplier for holders of autosell.multilimit.<identifier>.
 */
public class MultiplierLimit {

	private String identifier;

	/**
	 * Only stored; nothing in this class compares or sorts by it.
	 */
	private int priority;

	private double limit;

	public MultiplierLimit(String identifier, int priority, double limit) {
		this.identifier = identifier;
		this.priority = priority;
		this.limit = limit;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getPriority() {
		return priority;
	}

	public double getLimit() {
		return limit;
	}
}
