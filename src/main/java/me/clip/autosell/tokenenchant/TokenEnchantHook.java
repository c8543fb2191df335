/*
 * Handles TokenEnchant block-explosion events for players not in creative mode. It gathers drops
 * for each exploded block that passes the ignore-list filter and clears those blocks' own drops.
 * The drops are then auto-sold, or sent through a cancellable DropsToInventoryEvent into the
 * player's backpack or inventory. The held tool is worn as if one block were broken. The steps run
 * in a fixed order: collect drops, try the auto-sell, check the drops-to-inventory gates, fire the
 * event, add the items, then apply tool wear.
 */
package me.clip.autosell.tokenenchant;

import com.vk2gpz.tokenenchant.event.TEBlockExplodeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.clip.autosell.AutoSell;
import me.clip.autosell.BlockHandler;
import me.clip.autosell.Lang;
import me.clip.autosell.SellHandler;
import me.clip.autosell.events.DropsToInventoryEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class TokenEnchantHook implements Listener {
	
	private AutoSell plugin;
	
	public TokenEnchantHook(AutoSell plugin) {
		
		this.plugin = plugin;
		// Registering in the constructor means that creating the hook is all that is needed to
		// start receiving explosion events.
		Bukkit.getPluginManager().registerEvents(this, plugin);
		
	}
	
	/**
	 * HIGHEST priority runs after lower-priority listeners, so a cancellation by any of them is
	 * seen by the check below.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onExplode(final TEBlockExplodeEvent event) {
		
		if (event.isCancelled()) return;
		
		Player player = event.getPlayer();

		if (player.getGameMode().equals(GameMode.CREATIVE)) {
			return;
		}
		
		if (plugin.getOptions().dropToInvDisabledWorlds()
				.contains(player.getWorld().getName())) {
			return;
		}

		ItemStack item = player.getInventory().getItemInHand();
		
		// An empty hand or a bow is replaced by a new diamond pickaxe, which is used only to
		// compute drops. That stack is not in the player's inventory.
		if (item == null || item.getType().equals(Material.AIR) || item.getType().equals(Material.BOW)) {
			item = new ItemStack(Material.DIAMOND_PICKAXE, 1);
		}
		
		List<String> ignoredBlocks = plugin.getOptions().getDropsToInvIgnoredBlocks();
		
		boolean autosell = AutoSell.inSellMode(player);
		List<ItemStack> drops = new ArrayList<ItemStack>();

		Iterator<Block> it = event.blockList().iterator();

		while (it.hasNext()) {

			Block b = it.next();
			
			// A null or empty list lets every block through. With flipIgnored set, the list acts
			// as an allow-list instead. For example, with the list [STONE], STONE is skipped when
			// the flag is off, and only STONE is processed when it is on.
			if (ignoredBlocks != null && !ignoredBlocks.isEmpty()) {

				if (plugin.getOptions().flipIgnored()) {

					if (!ignoredBlocks.contains(b.getType().toString())) {
						continue;
					}

				} else {

					if (ignoredBlocks.contains(b.getType().toString())) {
						continue;
					}
				}

			}
			
			List<ItemStack> dropped = plugin.blockHandler.getBlockDrops(item, player, b);
			
			// Blocks that yield no computed drops are skipped. Glass still has its drops cleared.
			if (dropped == null || dropped.isEmpty()) {
				
				if (BlockHandler.isGlass(b.getType())) {
					plugin.blockHandler.clearBlockDrops(b);
				}

				continue;
				
			}
			
			drops.addAll(dropped);
			
			// The block's drops are cleared only after they have been copied into the combined
			// list.
			plugin.blockHandler.clearBlockDrops(b);
			
		}
		
		// Sell mode is switched off, with a message, when the player is in a world where auto-sell
		// is disabled.
		if (autosell) {
			
			boolean allowed = true;
			
			if (!plugin.getOptions().autoSellAllowInCreative() && 
					player.getGameMode().equals(GameMode.CREATIVE)) {
				allowed = false;
				plugin.sms(player, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));
				AutoSell.inSellMode.remove(player.getName());
			} else {
				
				if (plugin.getOptions().getAutoSellDisabledWorlds().contains(player.getWorld().getName())) {
					allowed = false;
					plugin.sms(player, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));
					AutoSell.inSellMode.remove(player.getName());
				}
			
			}
			
			// The handler ends here only when autoSell reports success and sold items are taken.
			// Otherwise the same drops continue to the drops-to-inventory path.
			if (allowed && SellHandler.autoSell(player, drops, event.getBlock())) {
				
				if (plugin.getOptions().autoSellTakeSoldItems()) {
					
					if (!plugin.getOptions().toolsNeverBreak() && BlockHandler.isTool(item)) {
						
						// With Unbreaking, one point of damage is added only when doDamage(level)
						// returns true. Without it, one point is always added. The tool is removed
						// once its damage reaches the material's maximum durability.
						if (item.containsEnchantment(Enchantment.DURABILITY)) {
							
							 int level = item.getEnchantmentLevel(Enchantment.DURABILITY);
							 
							 if (plugin.blockHandler.doDamage(level)) {
								 item.setDurability((short) (item.getDurability() + 1));
								} 
					
						} else {
							item.setDurability((short) (item.getDurability() + 1));
							
						}
						
						if (item.getDurability() >= item.getType().getMaxDurability()) {
							
							player.getInventory().remove(item);
							player.updateInventory();
							
						}
						
					}
					
					return;
					
				}
			
			}
	
		}
		
		// Each of these gates can end the handler before anything is added to an inventory.
		if (plugin.getOptions().dropsToInv() == false) {
			drops = null;
			return;
		}
		
		if (plugin.getOptions().dropsToInvRequirePerms()) {
			
			if (!player.hasPermission("autosell.blockstoinventory")) {
				return;
			}
			
		}
		
		if (plugin.getOptions().dropToInvInSellAreasOnly()) {
			
			if (!SellHandler.canSell(player)) {
				drops = null;
				return;
			}
			
		}
		
		// Other listeners may cancel the event or replace the drop list. A null list ends
		// processing.
		DropsToInventoryEvent dropsEvent = new DropsToInventoryEvent(player, drops, event.getBlock());
		
		Bukkit.getPluginManager().callEvent(dropsEvent);
		
		if (dropsEvent.isCancelled()) return;
		
		drops = dropsEvent.getDrops();
		
		if (drops == null) return;
		

		// When a backpack hook exists, every item goes to the backpack instead of the normal
		// inventory.
		boolean bp = plugin.getBackpackHook() != null;
		
		for (ItemStack i : drops) {
			
			// Each wheat drop also adds one wheat seed before the wheat itself is added.
			if (i.getType().equals(Material.WHEAT)) {
				
				if (bp) plugin.getBackpackHook().addItem(player, new ItemStack(Material.WHEAT_SEEDS, 1));
				else plugin.blockHandler.addToInventory(player, new ItemStack(Material.WHEAT_SEEDS, 1));
				
			}
			
			if (bp) {
				plugin.getBackpackHook().addItem(player, i);
				continue;
			}
			
			plugin.blockHandler.addToInventory(player, i);
			
		}
		
		// This uses the same wear rule as the auto-sell branch.
		if (!plugin.getOptions().toolsNeverBreak() && BlockHandler.isTool(item)) {
			
			if (item.containsEnchantment(Enchantment.DURABILITY)) {
				
				 int level = item.getEnchantmentLevel(Enchantment.DURABILITY);
				 
				 if (plugin.blockHandler.doDamage(level)) {
					 item.setDurability((short) (item.getDurability() + 1));
					} 
		
			} else {
				
				item.setDurability((short) (item.getDurability() + 1));
			}
			
			if (item.getDurability() >= item.getType().getMaxDurability()) {
				
				player.getInventory().remove(item);
			}
			
		}
		
		player.updateInventory();
		drops = null;
		
	}
	
}
