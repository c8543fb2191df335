/*
 * Adapts JetsPrisonMines to the area contract: hook() gets the plugin's API through the plugin
 * manager, and getAreaName asks it for the mines at a location. Lookups return null before hooking
 * or when no mine contains the location.
 */
package me.clip.autosell.hooks;

import java.util.List;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.JetsPrisonMinesAPI;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class JetsPrisonMinesHook implements AreaHook {
	
	private JetsPrisonMinesAPI api;
	
	public JetsPrisonMinesHook() {
		api = null;
	}

	@Override
	public String getAreaName(Location location) {

		if (api == null) return null;
		
		List<Mine> mines = api.getMinesByLocation(location);
		
		if (mines == null || mines.isEmpty()) return null;
		
		// Where several mines contain the location, only the first one in the returned list is
		// named.
		return mines.get(0).getCustomName();
	}

	@Override
	public boolean hook() {

		try {
		
			// A missing plugin makes the call on the null cast fail inside the try, so api just
			// stays null and hook() reports false.
			api = ((JetsPrisonMines)Bukkit.getPluginManager().getPlugin(name())).getAPI();
		} catch (Exception e1) {}
		
		if (api == null) return false;
		return true;
	}

	@Override
	public String name() {

		return "JetsPrisonMines";
	}

}
