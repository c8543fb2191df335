/* Stand-in: a named box of blocks in a world, the kind of area the stand-in mine and region plugins hold. */
package standin;

import org.bukkit.Location;
import org.bukkit.World;

public class Cuboid {

    private final String name;
    private final World world;
    private final int[] min;
    private final int[] max;

    public Cuboid(String name, World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.name = name;
        this.world = world;
        this.min = new int[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)};
        this.max = new int[] {Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)};
    }

    protected Cuboid(Cuboid area) {
        this(area.name, area.world, area.min[0], area.min[1], area.min[2], area.max[0], area.max[1], area.max[2]);
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public boolean contains(int x, int y, int z) {
        return x >= min[0] && x <= max[0] && y >= min[1] && y <= max[1] && z >= min[2] && z <= max[2];
    }

    public boolean contains(Location l) {
        return l.getWorld() == world && contains(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }
}
