/*
 * Maps a location to a WorldGuard region ID for the area contract. hook() finds the WorldGuard
 * plugin; once it is set, getAreaName looks up the regions covering the location through
 * WorldGuard's platform region container. Null comes back before hooking, for an unmanaged world,
 * or where no region applies.
 */
package me.clip.autosell.hooks;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class WorldGuardHook implements AreaHook {
	
	private WorldGuardPlugin wg;
	
	public WorldGuardHook() {
		wg = null;
	}

	@Override
	public String getAreaName(Location location) {
		
		if (wg == null) return null;
		
		// The region container is keyed by the WorldEdit form of the world, so the Bukkit world is
		// adapted first; the wg field is only checked as a hooked flag.
		RegionManager manager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld()));
		
		// A world with region support turned off has no region manager.
		if (manager == null) return null;
		
		ApplicableRegionSet set = manager.getApplicableRegions(BukkitAdapter.asBlockVector(location));
		
		if (set == null) return null;

		// The loop returns on its first pass, so with overlapping regions only the first region
		// the set yields is named; an empty set falls through to null.
		for (ProtectedRegion r: set) {
			return r.getId();
		}
		
		return null;
	}

	@Override
	public boolean hook() {
		
		wg = (WorldGuardPlugin)Bukkit.getPluginManager().getPlugin(name());
		
		if (wg == null) return false;
		
		return true;
	}

	@Override
	public String name() {
		
		return "WorldGuard";
	}

	
}
