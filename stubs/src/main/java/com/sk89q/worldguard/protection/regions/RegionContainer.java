/* Stand-in for WorldGuard's region container: a region manager for each world. */
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {

    private final Map<org.bukkit.World, RegionManager> managers = new HashMap<>();

    public RegionManager get(com.sk89q.worldedit.world.World world) {
        // Never null here, unlike WorldGuard, which gives null where region data is unavailable.
        return managers.computeIfAbsent(world.getBukkitWorld(), w -> new RegionManager());
    }
}
