package me.clip.autosell.listeners;

import me.clip.autosell.AutoSell;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Marks each block a player places, so fortune is not given for it when it is broken. The mark
 * goes when the block is broken, after AutoSell's block listener has read it.
 */
public class BlockPlaceListener implements Listener {

	AutoSell plugin;

	public BlockPlaceListener(AutoSell plugin) {
		this.plugin = plugin;
	}

	/**
	 * ignoreCancelled with MONITOR means only placements that went through get marked.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlace(BlockPlaceEvent event) {

		event.getBlockPlaced().setMetadata("AutoSell", new FixedMetadataValue(plugin, true));
	}

	/**
	 * MONITOR is the last priority, so listeners at any earlier priority on the same break still
	 * see the mark before it is removed.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBreak(BlockBreakEvent event) {

		event.getBlock().removeMetadata("AutoSell", plugin);
	}
}
