/*
 * Adapts the PrisonMines API to the area contract: hook() stores the API, and getAreaName asks it
 * for the mine at a location. It returns the mine's name, or null before hooking or when no mine
 * is found.
 */
package me.clip.autosell.hooks;

import net.lightshard.prisonmines.MineAPI;
import net.lightshard.prisonmines.PrisonMines;
import net.lightshard.prisonmines.mine.Mine;

import org.bukkit.Location;

public class PrisonMineHook implements AreaHook {

	private MineAPI prisonmines;
	
	public PrisonMineHook() {
		prisonmines = null;
	}

	@Override
	public String getAreaName(Location location) {
		
		if (prisonmines == null) return null;
		
		Mine mine = prisonmines.getByLocation(location);
		
		if (mine == null) return null;
		
		return mine.getName();
	}

	@Override
	public boolean hook() {
		
		prisonmines = PrisonMines.getAPI();
		
		if (prisonmines == null) return false;
		
		return true;
	}

	@Override
	public String name() {

		return "PrisonMines";
	}
}
