/* Stand-in for TokenEnchant's explosion event. */
package com.vk2gpz.tokenenchant.event;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class TEBlockExplodeEvent extends Event implements Cancellable {

    private final Player player;
    private final Block block;
    private final List<Block> blocks;
    private boolean cancelled;

    public TEBlockExplodeEvent(Player player, Block block, List<Block> blocks) {
        this.player = player;
        this.block = block;
        this.blocks = blocks;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public List<Block> blockList() {
        return blocks;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
