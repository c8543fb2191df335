/* Stand-in: a mine or region plugin that the stand-in server's `area` line defines areas for. */
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class AreaPlugin extends JavaPlugin {

    public abstract void addArea(Cuboid area);
}
