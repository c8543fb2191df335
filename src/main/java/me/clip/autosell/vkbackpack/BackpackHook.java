/*
 * Connects AutoSell to VKBackPack. It keeps a set of player names whose backpacks take part in
 * selling. Players toggle this with /bptoggle, or it is turned on at join for permitted players
 * when bpToggleOnJoin is enabled, and it is cleared when they quit. When a toggled player's
 * SellAllEvent or SignSellEvent fires, stacks in every backpack inventory that match the shop's
 * prices are removed and their value is added to the event's totals. The hook also gives
 * TokenEnchantHook a way to place items directly into backpacks.
 */
package me.clip.autosell.vkbackpack;

import com.vk2gpz.vkbackpack.VKBackPack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;
import me.clip.autosell.events.SellAllEvent;
import me.clip.autosell.events.SignSellEvent;
import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BackpackHook implements Listener, CommandExecutor {
	
	private AutoSell plugin;
	
	/**
	 * Stores player names, not Player objects. Entries are removed on quit and all of them are
	 * cleared by unload.
	 */
	private final Set<String> toggled = new HashSet<String>();
	
	public BackpackHook(AutoSell instance) {
		
		plugin = instance;
		Bukkit.getPluginManager().registerEvents(this, plugin);
		plugin.getCommand("bptoggle").setExecutor(this);
	}
	
	public void unload() {
		// Removing the set from itself empties it.
		toggled.removeAll(toggled);
	}
	
	public void addItem(Player player, ItemStack item) {
		
		VKBackPack.addItemTo(player, item);
		
	}
	
	public boolean isToggled(Player player) {
		
		return toggled.contains(player.getName());
		
	}
	
	public void addToggled(Player player) {
		
		if (!isToggled(player)) {
			toggled.add(player.getName());
		}
		
	}
	
	public void removeToggled(Player player) {
		
		if (isToggled(player)) {
			toggled.remove(player.getName());
		}
		
	}
	
	/**
	 * MONITOR priority runs last. With bpToggleOnJoin on, players who hold the bptoggle permission
	 * start out toggled.
	 */
	@EventHandler (priority = EventPriority.MONITOR)
	public void onJoin(final PlayerJoinEvent event) {
		
		if (!plugin.getOptions().bpToggleOnJoin()) return;
		
		if (event.getPlayer().hasPermission("autosell.bptoggle")) {
			addToggled(event.getPlayer());
		}
		
	}
	
	@EventHandler
	public void onQuit(final PlayerQuitEvent event) {
		
		if (isToggled(event.getPlayer())) {
			removeToggled(event.getPlayer());
		}
		
	}

	@EventHandler
	public void onSell(final SellAllEvent event) {
		
		Player player = event.getPlayer();
		
		if (!isToggled(player)) return;		
		
		if (!VKBackPack.hasBackPack(player)) return;
		
		Shop shop = event.getShop();
		
		int totalItemsSold = 0;
		double totalCost = 0.0D;
		
		for(Inventory inv : VKBackPack.getAllBackPackInventories(player)) {
			
			List<ItemStack> sold = new ArrayList<ItemStack>();
			
			for(ItemStack i : inv.getContents()) {
				
				if (i == null || i.getType().equals(Material.AIR)) continue;
				
				// A stack matches a price key when both the material name and the durability are
				// equal. For example, 32 matching items priced at 2.5 add 32 to the item count and
				// 80.0 to the total cost.
				for(ItemStack s : shop.getPrices().keySet()) {
					
					if (!s.getType().name().equals(i.getType().name())) continue;
					
					if (!(s.getDurability() == i.getDurability())) continue;
					
					totalItemsSold+=i.getAmount();
					totalCost+=(i.getAmount()*(shop.getPrices().get(s)));
					
					sold.add(i);
					
				}
				
			}
			
			// Sold stacks are removed from each backpack inventory only after its whole contents
			// have been scanned.
			for(ItemStack s : sold) {
				inv.remove(s);
			}
			
		}
		
		// The multiplier applies only to the backpack total. The result is then added to the
		// totals the event already holds, so backpack sales add to the main sale.
		if (totalItemsSold > 0 && totalCost > 0) {
			
    		if (event.hasMultiplier()) {
    			totalCost*=event.getMultiplier();
    		}
    		
    		event.setTotalCost(event.getTotalCost()+totalCost);
    		event.setTotalItems(event.getTotalItems()+totalItemsSold);
			
		}
		
	}
	
	/**
	 * Removes every non-air stack from all of the player's backpack inventories without paying
	 * anything for them.
	 */
	public void backpackExample(Player player) {
		
		for(Inventory inv : VKBackPack.getAllBackPackInventories(player)) {
			
			List<ItemStack> remove = new ArrayList<ItemStack>();
			
			for(ItemStack i : inv.getContents()) {
				
				if (i == null || i.getType().equals(Material.AIR)) continue;
				
				remove.add(i);
				
			}
			
			for(ItemStack s : remove) {
				inv.remove(s);
			}
			
		}
		
	}
	
	/**
	 * Applies the same backpack selling as onSell, but for sign sells. The same matching rules and
	 * the same multiplier handling are used.
	 */
	@EventHandler
	public void onSignSell(final SignSellEvent event) {
		
		Player player = event.getPlayer();
		
		if (!isToggled(player)) return;		
		
		if (!VKBackPack.hasBackPack(player)) return;
		
		Shop shop = event.getShop();
		
		int totalItemsSold = 0;
		double totalCost = 0.0D;
		
		for(Inventory inv : VKBackPack.getAllBackPackInventories(player)) {
			
			List<ItemStack> sold = new ArrayList<ItemStack>();
			
			for(ItemStack i : inv.getContents()) {
				
				if (i == null || i.getType().equals(Material.AIR)) continue;
				
				for(ItemStack s : shop.getPrices().keySet()) {
					
					if (!s.getType().name().equals(i.getType().name())) continue;
					
					if (!(s.getDurability() == i.getDurability())) continue;
					
					totalItemsSold+=i.getAmount();
					totalCost+=(i.getAmount()*(shop.getPrices().get(s)));
					
					sold.add(i);
					
				}
				
			}
			
			for(ItemStack s : sold) {
				inv.remove(s);
			}
			
		}
		
		if (totalItemsSold > 0 && totalCost > 0) {
			
    		if (event.hasMultiplier()) {
    			totalCost*=event.getMultiplier();
    		}
    		
    		event.setTotalCost(event.getTotalCost()+totalCost);
    		event.setTotalItems(event.getTotalItems()+totalItemsSold);
			
		}
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		
		// Console senders are refused. Players need the bptoggle permission and at least one
		// backpack before the toggle changes.
		if (!(sender instanceof Player)) {
			plugin.sms(sender, "&cThis command can only be used in game!");
			return true;
		}
		
		Player player = (Player)sender;
		
		if (!player.hasPermission("autosell.bptoggle")) {
			plugin.sms(sender, Lang.BACKPACK_NO_PERMISSION.getConfigValue(new String[]{"autosell.bptoggle"}));
			return true;
		}
		
		if (!VKBackPack.hasBackPack(player)) {
			
			plugin.sms(sender, Lang.BACKPACK_NO_BACKPACKS.getConfigValue(null));
			return true;
			
		}
		
		// Flips the player's membership in the set and reports the new state back to them.
		if (isToggled(player)) {
			removeToggled(player);
			plugin.sms(sender, Lang.BACKPACK_TOGGLE_OFF.getConfigValue(null));
		} else {
			addToggled(player);
			plugin.sms(sender, Lang.BACKPACK_TOGGLE_ON.getConfigValue(null));
		}
		
		// Every path returns true, so Bukkit never shows the command's usage text.
		return true;
	}

}
