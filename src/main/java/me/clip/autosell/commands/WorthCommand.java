/*
 * Answers a player's request for what the item in their hand sells for. It stops early if the
 * sender is not a player, lacks the permission, holds nothing, has no shop, or the shop has no
 * price for the item. Otherwise it adds the player's multipliers to the base worth and sends the
 * price for one item and for a stack of 64.
 */
package me.clip.autosell.commands;

import me.clip.autosell.AutoSell;
import me.clip.autosell.AutoSellAPI;
import me.clip.autosell.Lang;
import me.clip.autosell.SellHandler;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Shop;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WorthCommand implements CommandExecutor {

	AutoSell plugin = null;

	public WorthCommand(AutoSell i) {
		this.plugin = i;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Console senders are pointed to another command; returning true keeps Bukkit from
		// printing the usage text.
		if (!(sender instanceof Player)) {
			plugin.sms(sender, "&cUse &7/asa &cfor console commands!");
			return true;
		}
		Player pl = (Player) sender;	
		if (!pl.hasPermission("autosell.worth")) {
			plugin.sms(pl, Lang.WORTH_NO_PERMISSION.getConfigValue(new String[] {"autosell.worth"}));
			return true;
		}
		
		ItemStack i = pl.getItemInHand();
			
			// An empty hand can show up as null or as AIR, so both count as holding nothing.
			if (i == null || i.getType() == Material.AIR) {
				plugin.sms(pl, Lang.WORTH_NO_ITEM_IN_HAND.getConfigValue(null));
				return true;
			}
			
			Shop s = SellHandler.getShop(pl);

			// With no shop for the player, the permission shop is tried, but only when the
			// fallback option is on; otherwise the no-shop message is sent.
			if (s == null) {

				if (plugin.getOptions().sellAllFallbackToPermShop()) {
					s = SellHandler.getPermShop(pl);
					if (s == null) {
						plugin.sms(pl, Lang.WORTH_NO_SHOP.getConfigValue(new String[] {i.getType().toString()}));
						return true;
					}
				} else {
					plugin.sms(pl, Lang.WORTH_NO_SHOP.getConfigValue(new String[] {i.getType().toString()}));
					return true;
				}
			}

			// Built once because both the empty-prices exit and the no-price exit send it.
			String msg = Lang.WORTH_NO_VALUE.getConfigValue(new String[] {i.getType().toString(), s.getName()});
			
			if (s.getPrices() == null || s.getPrices().isEmpty()) {
				plugin.sms(pl, msg);
				return true;
			}
					
			double cost = s.getBaseWorth(i);
			
			// A base worth of -1 is treated as "no price for this item".
			if (cost == -1) {
				plugin.sms(pl, msg);
				return true;
			}
			
			// Each multiplier found adds its value to a base of 1.0; for example, a personal 0.5
			// plus a global 0.25 gives 1.75, so a cost of 10 becomes 17.5.
			double mult = 1.0;
			
			if (AutoSellAPI.hasMultiplier(pl)) {
				mult += AutoSellAPI.getMultiplier(pl).getMultiplier();
			}
			
			if (Multipliers.getPermissionMultiplier(pl) != null) {
				mult += Multipliers.getPermissionMultiplier(pl).getMultiplier();
			}

			if (Multipliers.getAreaMultiplier(pl, s) != null) {
				mult += Multipliers.getAreaMultiplier(pl, s).getMultiplier();
			}
			
			if (Multipliers.getGlobalMultiplier() != null) {
				mult += Multipliers.getGlobalMultiplier().getMultiplier();
			}
			
			// A total of 1 or less leaves the base worth unchanged.
			if (mult > 1) {
				cost = cost*mult;
			}
			
			String message = Lang.WORTH_HAS_VALUE.getConfigValue(new String[] {i.getType().toString(), s.getName()});
			
			// %price_64% is the per-item cost times 64; %data% is the item's durability value.
			plugin.sms(pl, message.replace("%material%", i.getType().name()).replace("%data%", i.getDurability()+"").replace("%shop%", s.getName()).replace("%price_1%", cost+"").replace("%price_64%", (cost*64)+""));
		
		return true;
	}
}
