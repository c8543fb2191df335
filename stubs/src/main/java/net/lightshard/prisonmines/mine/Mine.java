/* Stand-in for a PrisonMines mine. */
package net.lightshard.prisonmines.mine;

import standin.Cuboid;

public class Mine extends Cuboid {

    public Mine(Cuboid area) {
        super(area);
    }
}
