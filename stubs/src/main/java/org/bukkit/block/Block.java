/* Stand-in for the Bukkit 1.14 API: a block drops one item of its own type; air and glass drop nothing. */
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Collection<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        if (type != Material.AIR && !type.name().contains("GLASS")) {
            drops.add(new ItemStack(type, 1));
        }
        return drops;
    }

    /**
     * The tool is ignored here, while Bukkit's drops depend on it, such as stone dropping nothing
     * when broken by hand.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        return getDrops();
    }

    public BlockState getState() {
        if (type.name().endsWith("SIGN")) {
            return (Sign) () -> this;
        }
        return () -> this;
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    /**
     * The owning plugin is ignored, so the key's value goes whoever set it, unlike Bukkit, which
     * removes only that plugin's value.
     */
    public void removeMetadata(String key, Plugin owningPlugin) {
        metadata.remove(key);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }
}
