package me.clip.autosell.objects;

/**
 * A player's or the global sell multiplier, with the minutes it has left.
 */
public class Multiplier {

	/**
	 * Players' multipliers need a valid UUID string here, since MultiplierCheckTask parses it with
	 * UUID.fromString.
	 */
	private String uuid;

	private String name;

	private int minutesLeft;

	private double multiplier;

	private boolean permanent;

	public Multiplier(String uuid, String name, int minutesLeft, double multiplier, boolean permanent) {
		this.uuid = uuid;
		this.name = name;
		this.minutesLeft = minutesLeft;
		this.multiplier = multiplier;
		this.permanent = permanent;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public double getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}

	public int getMinutesLeft() {
		return minutesLeft;
	}

	public void setMinutesLeft(int minutesLeft) {
		this.minutesLeft = minutesLeft;
	}

	public boolean isPermanent() {
		return permanent;
	}

	public void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}

	/**
	 * The minutes left as days, hours and minutes, e.g. 5070 gives "3d 12h 30m", or "never" for a
	 * permanent multiplier.
	 */
	public String getTimeLeft() {
		if (permanent) {
			return "never";
		}
		// Under an hour only minutes show: 45 gives "45m". A whole day still shows hours: 1440
		// gives "1d 0h 0m". A negative count shows as it is: -5 gives "-5m".
		int days = minutesLeft / 1440;
		int hours = (minutesLeft % 1440) / 60;
		String time = "";
		if (days > 0) {
			time = days + "d ";
		}
		if (days > 0 || hours > 0) {
			time = time + hours + "h ";
		}
		return time + (minutesLeft % 60) + "m";
	}
}
