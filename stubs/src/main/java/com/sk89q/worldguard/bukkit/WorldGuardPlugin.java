/* Stand-in for the WorldGuard plugin: areas become cuboid regions of their world. */
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import standin.AreaPlugin;
import standin.Cuboid;

public class WorldGuardPlugin extends AreaPlugin {

    @Override
    public void addArea(Cuboid area) {
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(area.getWorld())).addRegion(new ProtectedRegion(area));
    }
}
