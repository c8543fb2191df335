/* Stand-in for the JetsPrisonMines plugin. */
package me.jet315.prisonmines;

import me.jet315.prisonmines.mine.Mine;
import standin.AreaPlugin;
import standin.Cuboid;

public class JetsPrisonMines extends AreaPlugin {

    private final JetsPrisonMinesAPI api = new JetsPrisonMinesAPI();

    public JetsPrisonMinesAPI getAPI() {
        return api;
    }

    @Override
    public void addArea(Cuboid area) {
        api.mines.add(new Mine(area));
    }
}
