/*
 * Adapts MineResetLite to the area contract by holding the plugin instance and scanning its public
 * mine list on each lookup. Null is returned before hooking, for an empty list, or when no mine
 * contains the location.
 */
package me.clip.autosell.hooks;

import com.koletar.jj.mineresetlite.Mine;
import com.koletar.jj.mineresetlite.MineResetLite;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class MineResetLiteHook implements AreaHook {
	
	private MineResetLite mrl = null;

	@Override
	public String getAreaName(Location location) {

		if (mrl == null) return null;
		
		List<Mine> mines = mrl.mines;
		
		if (mines != null && !mines.isEmpty()) {
			
			// Mines are tested in list order, so the first mine containing the location is the one
			// named.
			for (Mine m : mines) {
				
				if (m.isInside(location)) {
					
					return m.getName();
				}
			}
		}
		return null;
	}

	@Override
	public boolean hook() {
		
		mrl = (MineResetLite)Bukkit.getPluginManager().getPlugin(name());
		
		if (mrl == null) return false;
		
		return true;
	}

	@Override
	public String name() {

		return "MineResetLite";
	}

}
