/*
 * Keeps the per-player mode sets and sale statistics in step with player sessions and sales. On
 * join it may switch on smelt and block modes and tell operators of an update; on quit or kick it
 * drops the player from all three mode sets. After each sale that is not cancelled, it folds the
 * sold items into that seller's stats entry.
 */
package me.clip.autosell.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import me.clip.autosell.AutoSell;
import me.clip.autosell.events.AutoSellEvent;
import me.clip.autosell.objects.SellerStats;
import me.clip.autosell.updater.SpigotUpdater;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class AutoSellListener implements Listener {
	
	AutoSell plugin;
	
	public AutoSellListener(AutoSell plugin) {
		this.plugin = plugin;
	}

	/**
	 * Runs on the async pre-login thread, so the player's saved multiplier is loaded before the
	 * join event fires. Nothing is loaded while multipliers are off.
	 */
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
	public void preJoin(AsyncPlayerPreLoginEvent event) {

		if (plugin.getOptions().autoSellMultipliersEnabled()) {
			plugin.getMultiFile().loadMultiplierIfExists(event.getUniqueId().toString());
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		
		Player p = event.getPlayer();
		
		// Smelt mode is switched on at join only when the feature, its on-join option and the
		// permission all agree; the membership check keeps the name from being added twice.
		if (plugin.getOptions().autoSmeltEnabled() 
			&& plugin.getOptions().autoSmeltOnJoin()
			&& p.hasPermission("autosell.autosmelt")) {
			
			if (!AutoSell.inSmeltMode(p)) {
				
				AutoSell.inSmeltMode.add(p.getName());
			}
		}
		
		if (plugin.getOptions().ingotToBlock()
			&& plugin.getOptions().ingotToBlockOnJoin()
			&& p.hasPermission("autosell.autoblocks")) {
			
			if (!AutoSell.inAutoBlockMode(p)) {
				
				AutoSell.inAutoBlockMode.add(p.getName());
			}
		}
		
		// Only operators see this notice, and only when an updater exists and it reports a newer
		// version.
		if (plugin.getUpdater() != null
			&& p.isOp()
			&& SpigotUpdater.updateAvailable()) {
			
			plugin.sms(p, "&m---------------------------");
			plugin.sms(p, "     &c&lA&cuto&7&lS&7ell &fUpdater");
			plugin.sms(p, " ");
			plugin.sms(p, "&aAn update for &fAutoSell &ahas been found!");
			plugin.sms(p, "&c&lA&cuto&7&lS&7ell &o" + SpigotUpdater.getHighest());
			plugin.sms(p, "&7You are running &f" + plugin.getDescription().getVersion());
			plugin.sms(p, "&aDownload at &fhttp://www.spigotmc.org/resources/autosell.2157/");
			plugin.sms(p, "---------------------------");
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		
		Player p = event.getPlayer();
		
		// Mode sets are keyed by player name, so without this cleanup the name would stay in each
		// set after the player leaves.
		if (AutoSell.inSellMode(p)) {
			
			AutoSell.inSellMode.remove(p.getName());
		}
		
		if (AutoSell.inSmeltMode(p)) {
			
			AutoSell.inSmeltMode.remove(p.getName());
		}
		
		if (AutoSell.inAutoBlockMode(p)) {
			
			AutoSell.inAutoBlockMode.remove(p.getName());
		}
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent event) {
		
		Player p = event.getPlayer();
		
		if (AutoSell.inSellMode(p)) {
			
			AutoSell.inSellMode.remove(p.getName());
		}
		
		if (AutoSell.inSmeltMode(p)) {
			
			AutoSell.inSmeltMode.remove(p.getName());
		}
		
		if (AutoSell.inAutoBlockMode(p)) {
			
			AutoSell.inAutoBlockMode.remove(p.getName());
		}
	}
	
	/**
	 * Runs at MONITOR, after other listeners could cancel or change the sale; a sale with a null
	 * item map is ignored.
	 */
	@EventHandler(priority=EventPriority.MONITOR)
	public void onSell(AutoSellEvent event) {
		
		if (event.isCancelled()) return;
		
		if (event.getItemsSold() == null) return;
		
		if (AutoSell.stats == null) AutoSell.stats = new ArrayList<SellerStats>();
		
		SellerStats ss = null;
		
		// An existing entry for this seller is found by name and taken out of the list, so it is
		// re-added at the end with its new totals; an empty list or no match starts a fresh entry.
		if (!AutoSell.stats.isEmpty()) {
			
			Iterator<SellerStats> itr = AutoSell.stats.iterator();
			
			while (itr.hasNext()) {
				
				SellerStats s = itr.next();
				
				if (s != null && s.getPlayerName().equals(event.getName())) {
					ss = s;
					itr.remove();
					break;
				}
			}
		} else {
			ss = new SellerStats(event.getName());
		}
		
		if (ss == null) {
			
			ss = new SellerStats(event.getName());
		}
		
		// Each sold stack is recorded under its material name with its amount, its mapped value
		// and the event's multiplier.
		for (Map.Entry<ItemStack, Double> e : event.getItemsSold().entrySet()) {
			ss.addItemSold(e.getKey().getType().name(), e.getKey().getAmount(), e.getValue(), event.getMultiplier());
		}
		
		AutoSell.stats.add(ss);
	}
}
