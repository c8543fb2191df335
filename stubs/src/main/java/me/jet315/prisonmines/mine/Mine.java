/* Stand-in for a JetsPrisonMines mine. */
package me.jet315.prisonmines.mine;

import standin.Cuboid;

public class Mine extends Cuboid {

    public Mine(Cuboid area) {
        super(area);
    }

    public String getCustomName() {
        return getName();
    }
}
