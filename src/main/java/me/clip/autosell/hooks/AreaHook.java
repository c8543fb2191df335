/*
 * Common contract for adapters that map a location to a named area.
 */
package me.clip.autosell.hooks;

import org.bukkit.Location;

public interface AreaHook {

	public String name();
	public boolean hook();
	public String getAreaName(Location location);
}
