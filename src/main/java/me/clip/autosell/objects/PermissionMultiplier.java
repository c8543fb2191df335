/*
 * Stores a named multiplier whose priority, permission and factor are filled in by setters after
 * construction. AreaMultiplier extends it with a list of shops.
 */
package me.clip.autosell.objects;

/**
 * A multiplier for holders of its permission, from permission_multipliers.yml.
 */
public class PermissionMultiplier {

	private String name;

	/**
	 * Priority, permission and multiplier read 0, null and 0.0 until their setters run.
	 */
	private int priority;

	private String permission;

	private double multiplier;

	public PermissionMultiplier(String name) {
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

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public double getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}
}
