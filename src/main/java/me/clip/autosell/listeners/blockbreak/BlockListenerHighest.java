/*
 * Hands each block break event to the plugin's shared block handler at HIGHEST priority, the last
 * stage in Bukkit's order that runs before MONITOR listeners.
 */
package me.clip.autosell.listeners.blockbreak;

import me.clip.autosell.AutoSell;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListenerHighest implements Listener {

	AutoSell plugin;
	
	public BlockListenerHighest(AutoSell plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent event) {
		
		plugin.blockHandler.handleBlockBreakEvent(event);
	
	}
	
}
