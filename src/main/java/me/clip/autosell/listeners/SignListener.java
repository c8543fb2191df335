/*
 * Guards linked shop signs and turns clicks on them into sales or price listings. Breaking a
 * linked sign is refused, and any explosion that would destroy one is cancelled. A left-click
 * shows the shop's prices as a GUI or chat lines. A right-click takes every matching stack from
 * the player's inventory and totals its value, scaled by the summed multipliers. A SignSellEvent
 * may then change the result, and the player is either paid through Vault or given the stacks
 * back.
 */
package me.clip.autosell.listeners;

import java.util.ArrayList;
import java.util.List;

import me.clip.autosell.AutoSell;
import me.clip.autosell.AutoSellAPI;
import me.clip.autosell.EcoUtil;
import me.clip.autosell.Lang;
import me.clip.autosell.events.SignSellEvent;
import me.clip.autosell.hooks.VaultEco;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Shop;
import me.clip.autosell.signs.SignHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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

public class SignListener implements Listener {
	
	AutoSell plugin;
	
	public SignListener(AutoSell plugin) {
		this.plugin = plugin;
	}

	/**
	 * Runs at LOWEST and is registered before the block listener, so a linked sign is guarded
	 * before its drops are handled at any block_listener_priority.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onSignBreak(BlockBreakEvent event) {
		
		// LOWEST runs without ignoreCancelled, so an already cancelled break is skipped by hand.
		if (event.isCancelled()) return;
		
		Block b = event.getBlock();
		
		// The break is cancelled either way; the permission only picks which message is sent.
		if (SignHandler.getShopSign(b.getLocation()) != null) {
			if (event.getPlayer().hasPermission("autosell.signs")) {
				plugin.sms(event.getPlayer(), "&cDelete that sign with &7/asa delsign &cfirst!");
			} else {
				plugin.sms(event.getPlayer(), Lang.SIGNS_NO_BREAK_PERMISSION.getConfigValue(null));
			}
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		
		// Only a right-click (sell) or left-click (price list) on a block goes further; every
		// other action returns here.
		if (!sellAction(event.getAction())) {
			
			if (!guiAction(event.getAction())) return;
		}
		
		Block b = event.getClickedBlock();
		
		if (b == null) return;
		
		if (SignHandler.getShopSign(b.getLocation()) == null) return;
		
		Player p = event.getPlayer();
		
		if (!p.hasPermission("autosell.signs.sell")) {
			
			plugin.sms(p, Lang.SIGNS_NO_SELL_PERMISSION.getConfigValue(new String[] {
					"autosell.signs.sell"	
			}));
			return;
		}
		
		Shop shop = SignHandler.getShopSign(b.getLocation()).getShop();
		
		if (shop == null) {
			
			plugin.sms(p, Lang.SIGNS_NO_SHOP_ERROR.getConfigValue(null));
			return;
		}
		
		if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
			
			plugin.sms(p, Lang.SIGNS_NO_SHOP_ITEMS_ERROR.getConfigValue(new String[] {
					shop.getName()	
			}));
			return;
		}
		
		// With per-shop permissions on, a shop named "mine" also needs autosell.signs.sell.mine.
		if (plugin.getOptions().signSellPerShopPerms()) {
			
			if (!p.hasPermission("autosell.signs.sell."+shop.getName())) {
				
				plugin.sms(p, Lang.SIGNS_NO_SELL_PERMISSION.getConfigValue(new String[] {
						"autosell.signs.sell."+shop.getName()	
				}));
				return;
			}
		}
		
		// A left-click only lists prices and never sells; a player without autosell.items gets no
		// reply at all.
		if (guiAction(event.getAction())) {
			
			if (!p.hasPermission("autosell.items")) return;
			
			if (plugin.getOptions().useItemsGUI()) {
				
				plugin.menuHandler.openPricesGUI(p, shop);
			
			} else {
				
				if (plugin.getOptions().getItemsMessage() == null
					|| plugin.getOptions().getItemsFormat() == null) return;
				
				String itemsData = plugin.getOptions().getItemsFormat();
				
				List<String> toSend = plugin.getOptions().getItemsMessage();
				
				for (String m : toSend) {
					
					// A message line equal to %items_format% or %items%, ignoring case, expands
					// into one line per priced item; for a price of 0.5, %price_64% becomes 32.0.
					if (m.equalsIgnoreCase("%items_format%")
							|| m.equalsIgnoreCase("%items%")) {
					
						for (ItemStack i : shop.getPrices().keySet()) {
							
							plugin.sms(p, itemsData
									.replace("%material%", i.getType().name())
									.replace("%data%", ""+i.getDurability())
									.replace("%price_1%", shop.getPrices().get(i)+"")
									.replace("%price_64%", ((shop.getPrices().get(i) * 64)+"")));
						}
					
					} else {
						
						plugin.sms(p, m.replace("%shop%", shop.getName())
								.replace("%shop_priority%", shop.getPriority()+"")
								.replace("%shop_size%", shop.getShopSize()+""));
					}
				}
			}
			return;
		}
		
		int totalItems = 0;
		
		double totalCost = 0.0;
		
		List<ItemStack> shopItems = new ArrayList<ItemStack>();
		
		ItemStack offhand = p.getInventory().getItemInOffHand();
		
		// Stacks with the same type and durability as the off-hand item are skipped, so that kind
		// of item is kept.
		for (ItemStack stack : p.getInventory().getStorageContents()) {
			
			if (stack == null
				|| stack.getType().equals(Material.AIR)) continue;
			
			if (offhand != null 
				&& offhand.getType() == stack.getType()
				&& offhand.getDurability() == stack.getDurability()) {
				continue;
			}
			
			if (plugin.getOptions().disallowCustomItemMetaItems()
				&& stack.hasItemMeta()
				&& (stack.getItemMeta().hasDisplayName() || stack.getItemMeta().hasLore())) continue;
			
			// Each price key with matching type and durability adds the stack's amount and value
			// and takes the stack out of the inventory.
			for (ItemStack i : shop.getPrices().keySet()) {
				
				if (i.getType() == stack.getType() 
						&& i.getDurability() == stack.getDurability()) {
					
					totalItems += stack.getAmount();
					
					totalCost += (shop.getPrices().get(i) * stack.getAmount());
					
					shopItems.add(stack);
					
					p.getInventory().remove(stack);
				}
			}
		}
		
		// The main-hand stack is priced on its own, unless it matches the off-hand item by type
		// and durability.
		ItemStack mainhand = p.getInventory().getItemInMainHand();
		
		if (mainhand != null) {
			
			if (offhand == null
					|| (offhand.getType() != mainhand.getType()
					|| offhand.getDurability() != mainhand.getDurability())) {
				
				for (ItemStack i : shop.getPrices().keySet()) {
					
					if (i.getType() == mainhand.getType() 
							&& i.getDurability() == mainhand.getDurability()) {
						
						if (plugin.getOptions().disallowCustomItemMetaItems()
								&& mainhand.hasItemMeta()) {
						
							// This continue moves to the next price key, so a named or lored
							// main-hand item is not sold.
							if (mainhand.getItemMeta().hasDisplayName()
								|| mainhand.getItemMeta().hasLore()) continue;
						}
						
						totalItems += mainhand.getAmount();
						
						totalCost += (shop.getPrices().get(i) * mainhand.getAmount());
						
						shopItems.add(mainhand);
						
						p.getInventory().remove(mainhand);
					}
				}
			}
		}
			
		// Bonuses add onto 1.0: a personal 0.5 plus a global 0.25 gives 1.75, so a total of 100.0
		// becomes 175.0. The "-1m" and -1 values are what the messages show when there is no
		// personal multiplier.
		double multiplier = 1.0D;
		String during = "-1m";
		int minutesleft = -1;
		
		if (AutoSellAPI.hasMultiplier(p)) {
			multiplier += AutoSellAPI.getMultiplier(p).getMultiplier();
			during = AutoSellAPI.getMultiplier(p).getTimeLeft();
			minutesleft = AutoSellAPI.getMultiplier(p).getMinutesLeft();
		}
		
		if (Multipliers.getPermissionMultiplier(p) != null) {
			multiplier += Multipliers.getPermissionMultiplier(p).getMultiplier();
		}
		
		if (Multipliers.getAreaMultiplier(p, shop) != null) {
			multiplier += Multipliers.getAreaMultiplier(p, shop).getMultiplier();
		}
		
		if (Multipliers.getGlobalMultiplier() != null) {
			multiplier += Multipliers.getGlobalMultiplier().getMultiplier();
		}
		
		// At or below 1.0 the cost is left unscaled.
		if (multiplier > 1.0) {
			
			// apply multiplier
			totalCost = (totalCost * multiplier);
			
		}
		
		// Listeners receive the taken stacks and may change the item count and cost, which are
		// read back below.
		final SignSellEvent ssell = new SignSellEvent(p, shopItems, totalItems, totalCost, multiplier, shop);
		
		Bukkit.getPluginManager().callEvent(ssell);
		
		totalItems = ssell.getTotalItems();
		
		totalCost = ssell.getTotalCost();
		
		// Nothing is paid when the count or the value is zero or less, including after a listener
		// sets them so, and the removed stacks are given back.
		if (totalItems <= 0
			|| totalCost <= 0.0) {
			
			p.getInventory().addItem(shopItems.toArray(new ItemStack[0]));
			
			plugin.sms(p, Lang.SIGNS_NO_ITEMS_TO_SELL.getConfigValue(new String[] {
					shop.getName()	
			}));
			return;
		}
		
		VaultEco.payMoney(totalCost, p);
		
		p.updateInventory();
		
		// Two decimals by default, so 175.0 shows as "175.00"; the fixMoney option swaps in
		// EcoUtil's format.
		String money = String.format("%.2f", totalCost);
		
		if (plugin.getOptions().fixMoney()) {
			money = EcoUtil.fixMoney(totalCost);
		}
				
		// The same above-1.0 test as the scaling picks the message; configured lines win over the
		// Lang entry, which gets count, amount, multiplier, time left, minutes left and shop name
		// in that order.
		if (multiplier > 1.0) {
			
			List<String> sell_msg = plugin.getOptions().getSignSellMessageMultiplier();
			
			if (sell_msg != null && !sell_msg.isEmpty()) {
				
				for (String m : sell_msg) {

					p.sendMessage(ChatColor.translateAlternateColorCodes('&', m
							.replace("%amount%", money)
							.replace("%multiplier%", String.valueOf(multiplier))
							.replace("%timeleft%", during)
							.replace("%shop%", shop.getName())
							.replace("%minutesleft%", String.valueOf(minutesleft))
							.replace("%items%", String.valueOf(totalItems))));
				}
			} else {
				
				plugin.sms(p, Lang.SIGNS_SOLD_WITH_MULTIPLIER.getConfigValue(new String[] {
						String.valueOf(totalItems),
						money,
						String.valueOf(multiplier),
						during,
						String.valueOf(minutesleft),
						shop.getName()
				}));
			}
		} else {
			
			List<String> sell_msg = plugin.getOptions().getSignSellMessageNoMultiplier();
			
			if (sell_msg != null && !sell_msg.isEmpty()) {
				
				for (String m : sell_msg) {

					p.sendMessage(ChatColor.translateAlternateColorCodes('&', m
							.replace("%amount%", money)
							.replace("%multiplier%", String.valueOf(multiplier))
							.replace("%timeleft%", during)
							.replace("%shop%", shop.getName())
							.replace("%minutesleft%", String.valueOf(minutesleft))
							.replace("%items%", String.valueOf(totalItems))));
				}
			} else {
				
				plugin.sms(p, Lang.SIGNS_SOLD_WITHOUT_MULTIPLIER.getConfigValue(new String[] {
						String.valueOf(totalItems),
						money,
						String.valueOf(multiplier),
						during,
						String.valueOf(minutesleft),
						shop.getName()
				}));
			}
		}
		
		return;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
	public void onExplode(EntityExplodeEvent event) {
		
		boolean cancel = false;
		
		// One linked sign anywhere in the blast cancels the whole explosion, not just that block.
		for (Block b : event.blockList()) {
			
			if (SignHandler.getShopSign(b.getLocation()) != null) {
				
				cancel = true;
				break;
			}
		}
		
		if (cancel) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Right-clicking a block is the only sell action.
	 */
	private boolean sellAction(Action a) {
		
		if (a.equals(Action.RIGHT_CLICK_BLOCK)) return true;
		return false;
	}
	
	/**
	 * Left-clicking a block is the only action that shows prices.
	 */
	private boolean guiAction(Action a) {
		
		if (a.equals(Action.LEFT_CLICK_BLOCK)) return true;
		return false;
	}
}
