/* Stand-in for MineResetLite's mine. */
package com.koletar.jj.mineresetlite;

import org.bukkit.Location;

import standin.Cuboid;

public class Mine extends Cuboid {

    public Mine(Cuboid area) {
        super(area);
    }

    public boolean isInside(Location location) {
        return contains(location);
    }
}
