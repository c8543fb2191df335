/*
 * Adapts the AsylumMines API to the area contract: hook() fetches the API, reporting success by
 * whether it is non-null, and getAreaName then hands each location to it. Until a successful
 * hook() every lookup returns null.
 */
package me.clip.autosell.hooks;

import com.AsylumDevs.AsylumMines.AsylumMines;
import com.AsylumDevs.AsylumMines.AsylumMinesAPI;

import org.bukkit.Location;

public class AsylumMinesHook implements AreaHook {
	
	private AsylumMinesAPI asylum;
	
	public AsylumMinesHook() {
		asylum = null;
	}

	@Override
	public String getAreaName(Location location) {

		if (asylum == null) return null;
		
		return asylum.getByLocation(location);
	}

	@Override
	public boolean hook() {

		try {
		
			asylum = AsylumMines.getAPI();
		} catch (Exception e1) {}
		
		if (asylum == null) return false;
		return true;
	}

	@Override
	public String name() {

		return "AsylumMines";
	}

}
