/*
 * Hands each block break event to the plugin's shared block handler at LOW priority, which Bukkit
 * runs after LOWEST listeners and before NORMAL and higher ones.
 */
package me.clip.autosell.listeners.blockbreak;

import me.clip.autosell.AutoSell;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListenerLow implements Listener {

	AutoSell plugin;
	
	public BlockListenerLow(AutoSell plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler (priority = EventPriority.LOW)
	public void onBlockBreak(BlockBreakEvent event) {
		
		plugin.blockHandler.handleBlockBreakEvent(event);
	
	}
	
}
