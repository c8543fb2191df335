/* Stand-in for the AsylumMines plugin. */
package com.AsylumDevs.AsylumMines;

import standin.AreaPlugin;
import standin.Cuboid;

public class AsylumMines extends AreaPlugin {

    private static AsylumMinesAPI api;

    public AsylumMines() {
        api = new AsylumMinesAPI();
    }

    public static AsylumMinesAPI getAPI() {
        return api;
    }

    @Override
    public void addArea(Cuboid area) {
        api.mines.add(area);
    }
}
