/*
 * Hands each block break event to the plugin's shared block handler at HIGH priority, which Bukkit
 * runs after LOWEST, LOW and NORMAL listeners but before HIGHEST and MONITOR.
 */
package me.clip.autosell.listeners.blockbreak;

import me.clip.autosell.AutoSell;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListenerHigh implements Listener {

	AutoSell plugin;
	
	public BlockListenerHigh(AutoSell plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler (priority = EventPriority.HIGH)
	public void onBlockBreak(BlockBreakEvent event) {
		
		plugin.blockHandler.handleBlockBreakEvent(event);
	
	}
	
}
