/* Stand-in for the MineResetLite plugin: its public list of mines. */
package com.koletar.jj.mineresetlite;

import java.util.ArrayList;
import java.util.List;

import standin.AreaPlugin;
import standin.Cuboid;

public class MineResetLite extends AreaPlugin {

    public List<Mine> mines = new ArrayList<>();

    @Override
    public void addArea(Cuboid area) {
        mines.add(new Mine(area));
    }
}
