/*
 * Hands each block break event to the plugin's shared block handler at LOWEST priority, the first
 * stage in Bukkit's order, before any other priority sees the event.
 */
package me.clip.autosell.listeners.blockbreak;

import me.clip.autosell.AutoSell;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListenerLowest implements Listener {

	AutoSell plugin;
	
	public BlockListenerLowest(AutoSell plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler (priority = EventPriority.LOWEST)
	public void onBlockBreak(BlockBreakEvent event) {
		
		plugin.blockHandler.handleBlockBreakEvent(event);
	
	}
	
}
