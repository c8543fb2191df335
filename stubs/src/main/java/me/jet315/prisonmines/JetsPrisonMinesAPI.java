/* Stand-in for the JetsPrisonMines API. */
package me.jet315.prisonmines;

import java.util.ArrayList;
import java.util.List;

import me.jet315.prisonmines.mine.Mine;

import org.bukkit.Location;

public class JetsPrisonMinesAPI {

    final List<Mine> mines = new ArrayList<>();

    public List<Mine> getMinesByLocation(Location location) {
        List<Mine> found = new ArrayList<>();
        for (Mine m : mines) {
            if (m.contains(location)) {
                found.add(m);
            }
        }
        return found;
    }
}
