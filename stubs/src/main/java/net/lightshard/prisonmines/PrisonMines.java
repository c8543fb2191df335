/* Stand-in for the PrisonMines plugin. */
package net.lightshard.prisonmines;

import net.lightshard.prisonmines.mine.Mine;
import standin.AreaPlugin;
import standin.Cuboid;

public class PrisonMines extends AreaPlugin {

    private static MineAPI api;

    public PrisonMines() {
        api = new MineAPI();
    }

    public static MineAPI getAPI() {
        return api;
    }

    @Override
    public void addArea(Cuboid area) {
        api.mines.add(new Mine(area));
    }
}
