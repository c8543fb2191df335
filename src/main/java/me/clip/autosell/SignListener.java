/*
 * Makes placed shop signs sell points: right-clicking sells every matching inventory stack at the
 * shop's prices and pays through Vault, while left-clicking shows the shop's price list as a GUI
 * or as chat lines. The same sign lookup guards against breaking the sign by hand or in
 * explosions. Sales add together the personal, permission and global multipliers, fire a
 * SignSellEvent and send configured or language-default messages.
 */
package me.clip.autosell;

import java.util.ArrayList;
import java.util.List;

import me.clip.autosell.events.SignSellEvent;
import me.clip.autosell.hooks.VaultEco;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Shop;
import me.clip.autosell.signs.SignHandler;
import me.clip.ezrankslite.EZRanksLite;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SignListener implements Listener{
	
	AutoSell plugin;
	
	public SignListener(AutoSell i) {
		
		plugin = i;
		
	}
	
	@EventHandler
	public void onSignBreak(BlockBreakEvent event) {
		
		if(event.isCancelled()) {
			
			return;
			
		}
		
		Location l = event.getBlock().getLocation();
		
		// Shop signs cannot be broken directly; players with sign permission are told to remove
		// the sign with the delete command, others get the no-permission message.
		if(SignHandler.getShopSign(l) != null) {
			
			if(event.getPlayer().hasPermission("autosell.signs")) {
				
				plugin.sms(event.getPlayer(), "&cDelete that sign with &7/asa delsign &cfirst!");
				
			} else {
				
				plugin.sms(event.getPlayer(), Lang.SIGNS_NO_BREAK_PERMISSION.getConfigValue(null));
				
			}
			
			event.setCancelled(true);
			
		}
		
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		
		// Only left- and right-clicks on blocks go on; clicks in the air or physical actions
		// return here.
		if(!sellAction(e.getAction()) && !guiAction(e.getAction())) {
			
			return;
			
		}
		
		Block b = e.getClickedBlock();
		
		if(b == null) {
			
			return;
			
		}
		
		if(SignHandler.getShopSign(b.getLocation()) == null) {
			
			return;
			
		}
		
		Player p = e.getPlayer();
		
		if(!p.hasPermission("autosell.signs.sell")) {
			
			plugin.sms(p, Lang.SIGNS_NO_SELL_PERMISSION.getConfigValue(new String[]{"autosell.signs.sell"}));
			
			return;
			
		}
		
		Shop shop = SignHandler.getShopSign(b.getLocation()).getShop();
		
		if(shop == null) {
			
			plugin.sms(p, Lang.SIGNS_NO_SHOP_ERROR.getConfigValue(null));
			
			return;
			
		}
		
		if(shop.getPrices() == null || shop.getPrices().isEmpty()) {
			
			plugin.sms(p, Lang.SIGNS_NO_SHOP_ITEMS_ERROR.getConfigValue(new String[]{shop.getName()}));
			
			return;
			
		}
		
		// With per-shop permissions enabled a player also needs the shop-specific node, e.g.
		// autosell.signs.sell.mine for a shop named mine.
		if(plugin.getOptions().signSellPerShopPerms() && !p.hasPermission(
				"autosell.signs.sell." + shop.getName())) {
			
			plugin.sms(p, Lang.SIGNS_NO_SELL_PERMISSION.getConfigValue(
					new String[]{"autosell.signs.sell." + shop.getName()}));
			
			return;
			
		}
		
		//left click
		if(guiAction(e.getAction())) {
		
			if(plugin.getOptions().useItemsGUI()) {
			
				plugin.menuHandler.openPricesGUI(p, shop);
			
			} else {
			
				if(plugin.getOptions().getItemsMessage() == null || plugin.getOptions().getItemsFormat() == null) { 
					
					return;
					
				}
				
				String format = plugin.getOptions().getItemsFormat();
				
				// A message line that is exactly %items% or %items_format% (any case) expands into
				// one formatted line per priced item; other lines get shop name, priority and size
				// filled in. %price_64% is the unit price times 64, so 0.5 shows as 32.0.
				for(String s : plugin.getOptions().getItemsMessage()) {
					
					if(s.equalsIgnoreCase("%items_format%") || s.equalsIgnoreCase("%items%")) {
						
						for(ItemStack i : shop.getPrices().keySet()) {
						
							plugin.sms(p, format.replace("%material%", i.getType().name())
									.replace("%data%", String.valueOf(i.getDurability()))
									.replace("%price_1%", "" + shop.getPrices().get(i))
									.replace("%price_64%", 
									String.valueOf(shop.getPrices().get(i) * 64)));
						
						}
						
					} else {
						
						plugin.sms(p, s.replace("%shop%", shop.getName())
						.replace("%shop_priority%", String.valueOf(shop.getPriority()))
						.replace("%shop_size%", String.valueOf(shop.getShopSize())));
						
					}

				}
				
			}
			
			return;
			
		}
			
		//right click
		
		int sold = 0;
				
		double total = 0;
				
		List<ItemStack> items = new ArrayList<ItemStack>();
		
		// Only storage contents are scanned, so armour and off-hand slots are never sold. Empty
		// slots are skipped, and named or lored items are skipped when custom meta is disallowed.
		for(ItemStack i : p.getInventory().getStorageContents()) {
			
			if(i == null || i.getType().equals(Material.AIR)) {
				
				continue;
				
			}
			
			if(plugin.getOptions().disallowCustomItemMetaItems() && i.hasItemMeta()
					&& (i.getItemMeta().hasDisplayName() || i.getItemMeta().hasLore())) {
				
				continue;
				
			}
			
			//Loop through player inventory and check for each item listed in shop 
			//then remove it if a price for it was found in the shop
			for(ItemStack sh : shop.getPrices().keySet()) {
				
				// A stack matches a shop entry when the material name and durability both match;
				// its whole amount is sold at that entry's unit price and the stack is removed.
				if(sh.getType().name().equals(i.getType().name()) && sh.getDurability() == i.getDurability()) {
					
					sold += i.getAmount();
					
					double sell = i.getAmount() * shop.getPrices().get(sh);
					
					total += sell;
					
					items.add(i);
					
					p.getInventory().remove(i);
					
				}
						
			}
					
		}
		
		// Multipliers add to a base of 1.0; a personal 0.5 plus a global 0.25 gives 1.75, turning
		// a total of 100 into 175. Time left stays "-1m" and minutes -1 when no personal
		// multiplier is active.
		double modifier = 1.00;
		
		String time = "-1m";
		
		int mins = -1;
		
		if (AutoSellAPI.hasMultiplier(p)) {

			modifier = modifier + AutoSellAPI.getMultiplier(p).getMultiplier();
			
			time = AutoSellAPI.getMultiplier(p).getTimeLeft();
			
			mins = AutoSellAPI.getMultiplier(p).getMinutesLeft();

		}

		if (Multipliers.getPermissionMultiplier(p) != null) {

	    	modifier = modifier + Multipliers.getPermissionMultiplier(p).getMultiplier();

		}
		
		if(Multipliers.getGlobalMultiplier() != null) {
			
			modifier = modifier + Multipliers.getGlobalMultiplier().getMultiplier();
			
		}
				
		// The total is scaled only when the summed modifier exceeds 1.
		if (modifier > 1) {

			total = (total * modifier);

		}
		
		// Payment requires both a positive item count and a positive total; otherwise the removed
		// stacks are handed back.
		if(sold > 0 && total > 0) {
		
			SignSellEvent sellEvent = new SignSellEvent(p, items, sold, total, modifier);
			
			Bukkit.getPluginManager().callEvent(sellEvent);
			
			VaultEco.payMoney(total, p);
					
			p.updateInventory();
					
			// Amount is shown with two decimals, e.g. 175.0 becomes "175.00", unless EZRanksLite
			// money formatting replaces it.
			String amount = String.format("%.2f", total);
					
			if(plugin.getOptions().ezRanksLiteEnabled()) {
						
				if(plugin.getOptions().fixMoney()) {
							
					amount = EZRanksLite.fixMoney(total);
							
				}
						
				if(plugin.getOptions().updateScoreboard()) {
							
					EZRanksLite.getAPI().updateScoreboard(p);
							
				}
						
			}
					
			if (modifier > 1) {
						
				List<String> msg = plugin.getOptions().getSignSellMessageMultiplier();
						
				// An empty or missing configured message list falls back to the Lang entry, which
				// receives items sold, amount, multiplier, time left and minutes left in that
				// order.
				if(msg == null || msg.isEmpty()) {
					
					plugin.sms(p, Lang.SIGNS_SOLD_WITH_MULTIPLIER.getConfigValue(
						new String[] {String.valueOf(sold), amount, String.valueOf(modifier), time, String.valueOf(mins)}));					
					
				} else {
					
					for(String line : msg) {
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', line
								.replace("%amount%", amount)
								.replace("%multiplier%", String.valueOf(modifier))
								.replace("%timeleft%", time)
								.replace("%minutesleft%", String.valueOf(mins))
								.replace("%items%", String.valueOf(sold))));
						
					}
					
				}
							
			} else {
						
				List<String> msg = plugin.getOptions().getSignSellMessageNoMultiplier();
				
				if(msg == null || msg.isEmpty()) {
					
					plugin.sms(p, Lang.SIGNS_SOLD_WITHOUT_MULTIPLIER.getConfigValue(
							new String[] {String.valueOf(sold), amount, String.valueOf(modifier), time, String.valueOf(mins)}));	
					
				} else {
					
					for(String line : msg) {
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', line
								.replace("%amount%", amount)
								.replace("%multiplier%", String.valueOf(modifier))
								.replace("%timeleft%", time)
								.replace("%minutesleft%", String.valueOf(mins))
								.replace("%items%", String.valueOf(sold))));
						
					}
					
				}
						
			}
			
		} else {							
					
			// Nothing is paid, so the removed stacks are given back.
			p.getInventory().addItem(items.toArray(new ItemStack[0]));
			
			plugin.sms(p, Lang.SIGNS_NO_ITEMS_TO_SELL.getConfigValue(new String[] { shop.getName() }));
					
		}
				
	}
	
	/**
	 * Any shop sign in the blast list cancels the whole explosion, so no block in it is destroyed;
	 * already cancelled explosions are skipped.
	 */
	@EventHandler (priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onExplode(EntityExplodeEvent e) {

		boolean eff = false;

		for (Block b : e.blockList()) {
			
			if(SignHandler.getShopSign(b.getLocation()) != null) {
				
				eff = true;
				
				break;
				
			}

		}

		if (eff) {
			
			e.setCancelled(true);
			
		}

	}
	
	/**
	 * Right-click on a block sells; left-click on a block (guiAction) shows prices.
	 */
	private boolean sellAction(Action a) {
		
		return a.equals(Action.RIGHT_CLICK_BLOCK);
		
	}
	
	private boolean guiAction(Action a) {
		
		return a.equals(Action.LEFT_CLICK_BLOCK);
		
	}
}
