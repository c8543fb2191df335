/* Stand-in for the AsylumMines API: the name of the mine at a location. */
package com.AsylumDevs.AsylumMines;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

import standin.Cuboid;

public class AsylumMinesAPI {

    final List<Cuboid> mines = new ArrayList<>();

    public String getByLocation(Location location) {
        for (Cuboid m : mines) {
            if (m.contains(location)) {
                return m.getName();
            }
        }
        return null;
    }
}
