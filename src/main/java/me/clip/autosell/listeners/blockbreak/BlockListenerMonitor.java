/*
 * Hands each block break event to the plugin's shared block handler at MONITOR priority, which
 * Bukkit runs last, after every other priority has seen the event.
 */
package me.clip.autosell.listeners.blockbreak;

import me.clip.autosell.AutoSell;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListenerMonitor implements Listener {

AutoSell plugin;
	
	public BlockListenerMonitor(AutoSell plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler (priority = EventPriority.MONITOR)
	public void onBlockBreak(BlockBreakEvent event) {
		
		plugin.blockHandler.handleBlockBreakEvent(event);
	
	}
	
}
