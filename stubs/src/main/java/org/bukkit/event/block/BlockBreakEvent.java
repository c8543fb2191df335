/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event implements Cancellable {

    private final Block block;
    private final Player player;
    private final int exp;
    private boolean cancelled;

    public BlockBreakEvent(Block block, Player player, int exp) {
        this.block = block;
        this.player = player;
        this.exp = exp;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Fixed at construction, as this stub has no setExpToDrop, which Bukkit offers.
     */
    public int getExpToDrop() {
        return exp;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
