/* Stand-in for the PrisonMines API. */
package net.lightshard.prisonmines;

import java.util.ArrayList;
import java.util.List;

import net.lightshard.prisonmines.mine.Mine;

import org.bukkit.Location;

public class MineAPI {

    final List<Mine> mines = new ArrayList<>();

    public Mine getByLocation(Location location) {
        for (Mine m : mines) {
            if (m.contains(location)) {
                return m;
            }
        }
        return null;
    }
}
