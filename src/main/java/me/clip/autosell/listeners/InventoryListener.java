/*
 * Keeps menuHandler's record of players viewing the prices GUI in step with what they do: any
 * click while it is open cancels the click, ends tracking and closes the inventory, making the
 * menu read-only. Closing the inventory, quitting or being kicked only ends tracking.
 */
package me.clip.autosell.listeners;

import me.clip.autosell.AutoSell;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class InventoryListener implements Listener {
	
	AutoSell plugin;
	
	public InventoryListener(AutoSell i) {
		
		plugin = i;
		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		
		// The clicker is cast to Player without a check, so a non-player clicker would throw here.
		Player p = (Player) e.getWhoClicked();
		
		if(plugin.menuHandler.hasGUI(p)) {
			
			plugin.menuHandler.removeFromInGUI(p);
			
			e.setCancelled(true);
			
			p.closeInventory();
			
		}
		
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		
		Player p = e.getPlayer();
		
		if(plugin.menuHandler.hasGUI(p)) {
			
			plugin.menuHandler.removeFromInGUI(p);
			
		}
		
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		
		Player p = (Player) e.getPlayer();
		
		if(plugin.menuHandler.hasGUI(p)) {
			
			plugin.menuHandler.removeFromInGUI(p);
			
		}
		
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent e) {
		
		Player p = e.getPlayer();
		
		if(plugin.menuHandler.hasGUI(p)) {
			
			plugin.menuHandler.removeFromInGUI(p);
			
		}
		
	}

}
