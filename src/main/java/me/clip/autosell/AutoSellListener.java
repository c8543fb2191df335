/*
 * Handles block breaks for players in auto-sell mode and routes the drops either to SellHandler
 * for payment or straight into the player's inventory, with tool wear and optional CoreProtect
 * logging. It also turns the per-player mode lists on at join and clears them at quit and kick,
 * and adds each AutoSellEvent sale to AutoSell.stats. Mode state lives in static name lists on
 * AutoSell, which these handlers and the break logic read and change.
 */
package me.clip.autosell;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.clip.autosell.events.AutoSellEvent;
import me.clip.autosell.events.DropsToInventoryEvent;
import me.clip.autosell.objects.SellerStats;
import me.clip.autosell.updater.SpigotUpdater;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class AutoSellListener implements Listener {
	
	
	AutoSell plugin;
	
	public AutoSellListener(AutoSell i) {
		
		plugin = i;
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		
		final Player p = event.getPlayer();
		
		
		
		// Auto-smelt is switched on at join only when the feature is enabled, join activation is
		// configured and the player holds the permission; the contains check keeps the name list
		// free of duplicates.
		if(plugin.getOptions().autoSmeltEnabled() && plugin.getOptions().autoSmeltOnJoin() && p.hasPermission("autosell.autosmelt")) {
			
			if(!AutoSell.inSmeltMode(p)) {
				
				AutoSell.inSmeltMode.add(p.getName());
				
			}
			
		}
		
		if(plugin.getOptions().ingotToBlock() && plugin.getOptions().ingotToBlockOnJoin() && p.hasPermission("autosell.autoblocks")) {
			
			if(!AutoSell.inAutoBlockMode(p)) {
				
				AutoSell.inAutoBlockMode.add(p.getName());
				
			}
			
		}
		
		// The update notice goes only to operators, and only when an updater instance exists and
		// reports a newer version.
		if(plugin.getUpdater() != null && p.isOp() && SpigotUpdater.updateAvailable()) {
			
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
		
		final Player p = event.getPlayer();
		
		// Quit and kick both clear all three mode lists, so a returning player starts with no
		// modes until join or a command adds them again.
		if(AutoSell.inSellMode(p)) {
			
			AutoSell.inSellMode.remove(p.getName());
			
		}
		
		if(AutoSell.inSmeltMode(p)) {
			
			AutoSell.inSmeltMode.remove(p.getName());
			
		}
		
		if(AutoSell.inAutoBlockMode(p)) {
			
			AutoSell.inAutoBlockMode.remove(p.getName());
			
		}
		
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent event) {
		
		final Player p = event.getPlayer();
		
		if(AutoSell.inSellMode(p)) {
			
			AutoSell.inSellMode.remove(p.getName());
			
		}
		
		if(AutoSell.inSmeltMode(p)) {
			
			AutoSell.inSmeltMode.remove(p.getName());
			
		}
		
		if(AutoSell.inAutoBlockMode(p)) {
			
			AutoSell.inAutoBlockMode.remove(p.getName());
			
		}
		
	}
	
	/**
	 * MONITOR priority runs after other handlers, so the cancellation check sees the final state
	 * before the sale is recorded.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onSell(AutoSellEvent event) {
		
		if(event.isCancelled()) {
			
			return;
			
		}
		
		if(event.getItemStackSold() == null) {
			
			return;
			
		}
		
		ItemStack sold = event.getItemStackSold();
		
		// Statistics are one SellerStats per player name: the first entry whose name matches
		// accumulates the sale, otherwise a new entry is appended. For example, two sales by the
		// same name land in one entry, while a first sale by a new name adds a second entry.
		if(AutoSell.stats == null) {
			
			AutoSell.stats = new ArrayList<SellerStats>();
			
		}
			
		if(AutoSell.stats.isEmpty()) {
			
			SellerStats playerStats = new SellerStats(event.getName());
			
			playerStats.addItemSold(sold.getType().name(), sold.getAmount(), event.getPrice(), event.getMultiplier());
			
			AutoSell.stats.add(playerStats);
			
			return;
			
		} else {
			
			for(SellerStats s : AutoSell.stats) {
				
				if(s != null && s.getPlayerName().equals(event.getName())) {
					
					s.addItemSold(sold.getType().name(), sold.getAmount(), event.getPrice(), event.getMultiplier());
					
					return;
					
				}
				
			}
			
			SellerStats playerStats = new SellerStats(event.getName());
			
			playerStats.addItemSold(sold.getType().name(), sold.getAmount(), event.getPrice(), event.getMultiplier());
			
			AutoSell.stats.add(playerStats);
			
		}
		
	}
	
	private void logCore(Player p, Block b) {
		
		// Called before the block is set to air, so the logged type id and data are those of the
		// broken block.
		if(plugin.getOptions().hookCoreProtect() && AutoSell.coreprotect != null) {
			
			AutoSell.coreprotect.logRemoval(p.getName(), b.getLocation(), b.getTypeId(), b.getData());
			
		}
		
	}
	
	/**
	 * Handled at HIGHEST priority, after lower-priority plugins have had a chance to cancel the
	 * break.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBreak(BlockBreakEvent event) {
		
		if(event.isCancelled()) {
			
			return;
			
		}
		
		final Player p = event.getPlayer();
		
		final Block b = event.getBlock();
		
		List<ItemStack> drop = plugin.blockHandler.getBlockDrops(p, b);
                
		// With no drops from the block handler the event is left untouched and normal breaking
		// applies.
		if(drop == null || drop.isEmpty()) {
			
			return;
			
		}
		
		ItemStack iih = p.getItemInHand();
		
		if(AutoSell.inSellMode(p)) {
			
			boolean sell = true;
		
			// Creative players (unless allowed by config) and players in disabled worlds are taken
			// out of sell mode with a toggle-off message, so later breaks skip selling entirely.
			if(!plugin.getOptions().autoSellAllowInCreative() && p.getGameMode().equals(GameMode.CREATIVE)) {
			
				sell = false;
				
				plugin.sms(p, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));
				
				AutoSell.inSellMode.remove(p.getName());
			
			} else if(plugin.getOptions().getAutoSellDisabledWorlds().contains(p.getWorld().getName())) {
				
				sell = false;
				
				plugin.sms(p, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));
				
				AutoSell.inSellMode.remove(p.getName());
				
			}

			if (sell && SellHandler.payPlayer(p, drop, b)) {

				// Sold items are taken: damage the tool and remove the block
				if(plugin.getOptions().autoSellTakeSoldItems()) {
					
					if(!plugin.getOptions().toolsNeverBreak() && BlockHandler.isTool(iih)) {
					
						if(iih.containsEnchantment(Enchantment.DURABILITY)) {
						
							// Unbreaking level N damages the tool on roughly one break in N + 1
							// via doDamage; without the enchantment every break costs one
							// durability.
							int level = iih.getEnchantmentLevel(Enchantment.DURABILITY);
						 
							if(doDamage(level)) {
							
								iih.setDurability((short) (iih.getDurability() + 1));
							
							}
						
						} else {
						
							iih.setDurability((short) (iih.getDurability() + 1));
						
						}
						
						// A tool whose durability reaches its type's maximum is removed from the
						// inventory and the client view refreshed.
						if(iih.getDurability() >= iih.getType().getMaxDurability()) {
						
							p.getInventory().remove(iih);
							
							p.updateInventory();
						
						}
						
					}
					
					logCore(p, b);

					clearBlockDrops(p, b);
					
					return;
					
				}
				
			}
			
		}

		// Each of these checks ends the handler without moving drops, leaving normal block drops
		// in place: creative mode, the feature turned off, a missing permission, a disabled world,
		// or being outside a sell area when sell-area-only is set.
		if(p.getGameMode().equals(GameMode.CREATIVE)) {
			
			drop = null;
			
			return;
			
		}
		
		// Drops to inventory
		if(!plugin.getOptions().dropsToInv()) {
			
			drop = null;
			
			return;
			
		}
		
		if(plugin.getOptions().dropsToInvRequirePerms() && !p.hasPermission("autosell.blockstoinventory")) {
			
			drop = null;
			
			return;
			
		}
		
		if(plugin.getOptions().dropToInvDisabledWorlds().contains(p.getWorld().getName())) {
			
			drop = null;
			
			return;
			
		}
		
		if(plugin.getOptions().dropToInvInSellAreasOnly() && !SellHandler.canSell(p)) {
			
			drop = null;
			
			return;
			
		}
		
		// Other plugins can cancel the transfer or replace the drop list through
		// DropsToInventoryEvent; a null list afterwards also stops the transfer before the block
		// is logged or cleared.
		DropsToInventoryEvent dropEvent = new DropsToInventoryEvent(p, drop);
		
		Bukkit.getPluginManager().callEvent(dropEvent);
		
		if(dropEvent.isCancelled()) {
			
			return;
			
		}
		
		drop = dropEvent.getDrops();
		
		if(drop == null) {
			
			return;
			
		}
		
		logCore(p, b);

		clearBlockDrops(p, b);
		
		ItemStack last = null;
		
		// For redstone ore, lapis ore and glowstone, when a drop repeats the type of the previous
		// such drop the loop stops, so that stack and every later one are not added.
		for (ItemStack i : drop) {
			
			if(i.getType().equals(Material.REDSTONE_ORE) || i.getType().equals(Material.LAPIS_ORE) || i.getType().equals(Material.GLOWSTONE)) {
				
				if (last != null && last.getType() == i.getType()) {
					
					break;
					
				} else {
					
					last = i; 
					
					}
				
			}
			
			// addItem's return value is not checked, so stacks that do not fit in the inventory
			// are not added elsewhere by this code.
			p.getInventory().addItem(i);
			
		}
		
		if(!plugin.getOptions().toolsNeverBreak() && BlockHandler.isTool(iih)) {
			
			if(iih.containsEnchantment(Enchantment.DURABILITY)) {
				
				int level = iih.getEnchantmentLevel(Enchantment.DURABILITY);
			 
				if(doDamage(level)) {
				
					iih.setDurability((short) (iih.getDurability() + 1));
				
				}
			
			} else {
			
				iih.setDurability((short) (iih.getDurability() + 1));
			
			}
				
			if(iih.getDurability() >= iih.getType().getMaxDurability()) {
				
				p.getInventory().remove(iih);
				
			}
			
		}
		
		// Experience the event would drop is given directly to the player.
		p.giveExp(event.getExpToDrop());
		
		p.updateInventory();
		
		drop = null;
		
	}

	/**
	 * The event is not cancelled here; the block at the broken location is replaced with air.
	 */
	public void clearBlockDrops(Player p, Block b) {
		
		p.getWorld().getBlockAt(b.getLocation()).setType(Material.AIR);
		
	}
	
	/**
	 * Level 0 gives nextInt(1), which is always 0, so an unenchanted level always damages.
	 */
	public boolean doDamage(int level) {
		
		Random random = new Random();
		
		// Returns true with chance 1 in level + 1, so level 3 damages the tool on about one break
		// in four.
		int r = random.nextInt(level + 1);
	
		if (r == 0) {
		
			return true;
		
		} else {
		
			return false;
		
		}
		
	}
	
}
