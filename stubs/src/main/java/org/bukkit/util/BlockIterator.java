/* Stand-in for the Bukkit 1.14 API: the blocks along a player's line of sight, from the eye on. */
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockIterator implements Iterator<Block> {

    private final Iterator<Block> blocks;

    public BlockIterator(Player player, int maxDistance) {
        Location eye = player.getEyeLocation();
        double yaw = Math.toRadians(eye.getYaw());
        double pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        List<Block> list = new ArrayList<>();
        // A maxDistance of 0 yields only the eye block here; in Bukkit 0 means no limit.
        for (double d = 0; d <= maxDistance; d += 0.05) {
            Block b = eye.getWorld().getBlockAt((int) Math.floor(eye.getX() + dx * d), (int) Math.floor(eye.getY() + dy * d),
                    (int) Math.floor(eye.getZ() + dz * d));
            if (list.isEmpty() || list.get(list.size() - 1) != b) {
                list.add(b);
            }
        }
        blocks = list.iterator();
    }

    public boolean hasNext() {
        return blocks.hasNext();
    }

    public Block next() {
        return blocks.next();
    }
}
