/* Stand-in for a WorldGuard cuboid region. */
package com.sk89q.worldguard.protection.regions;

import standin.Cuboid;

public class ProtectedRegion extends Cuboid {

    public ProtectedRegion(Cuboid area) {
        super(area);
    }

    public String getId() {
        return getName();
    }
}
