/*
 * Builds a chest menu that lists a shop's prices for one player and tracks which menu each player
 * has open, keyed by name. openPricesGUI sizes the menu to fit the number of priced items and
 * works out one multiplier from the global multiplier and the player's own. It then fills one
 * display item per price, with lore from the config, opens the menu and records it in the map.
 * hasGUI and getGUI read that record, and removeFromInGUI clears it.
 */
package me.clip.autosell.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.clip.autosell.AutoSell;
import me.clip.autosell.EcoUtil;
import me.clip.autosell.Lang;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.InventoryMenu;
import me.clip.autosell.objects.Multiplier;
import me.clip.autosell.objects.Shop;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryMenuHandler {

    AutoSell plugin = null;

    public InventoryMenuHandler(AutoSell instance) {
        this.plugin = instance;
    }

    // Open menus keyed by player name
    private final HashMap<String, InventoryMenu> inGUI = new HashMap<>();

    /**
     * A name mapped to null counts as having no menu.
     */
    public boolean hasGUI(Player p) {

        if (inGUI == null) {
            return false;
        }

        if (inGUI.containsKey(p.getName()) && inGUI.get(p.getName()) != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when hasGUI is false, so callers must check for null.
     */
    public InventoryMenu getGUI(Player p) {
        if (!hasGUI(p)) {
            return null;
        }

        return inGUI.get(p.getName());
    }

    /**
     * Replaces any menu already recorded under that player's name.
     */
    public void setInGUI(Player p, InventoryMenu gui) {
        inGUI.put(p.getName(), gui);
    }

    public void removeFromInGUI(Player p) {
        inGUI.remove(p.getName());
    }

    public void openPricesGUI(Player pl, Shop s) {

        // Returns without opening anything when there are no prices or the shop size is 0.
        if (s.getPrices() == null) {
            return;
        }

        if (s.getShopSize() == 0) {
            return;
        }

        Set<ItemStack> prices = s.getPrices().keySet();

        InventoryMenu inv = new InventoryMenu(s);

        // Rounds the price count up to whole rows of 9; for example, 10 prices give 18 slots and
        // 50 or more give 54.
        if (prices.size() <= 9) {
            inv.setSlots(9);
        } else if (prices.size() <= 18) {
            inv.setSlots(18);
        } else if (prices.size() <= 27) {
            inv.setSlots(27);
        } else if (prices.size() <= 36) {
            inv.setSlots(36);
        } else if (prices.size() <= 45) {
            inv.setSlots(45);
        } else {
            inv.setSlots(54);
        }

        // Starts at 1; a global multiplier replaces it. The player's multiplier then replaces the
        // value if it is still exactly 1, or is added otherwise. For example, with no global and a
        // player value of 1.5 the result is 1.5; with a global of 2.0 and a player value of 1.5 it
        // is 3.5.
        double globalMultiplier = 1;

        Multiplier global = Multipliers.getGlobalMultiplier();
        if (global != null) {
            globalMultiplier = global.getMultiplier();
        }

        Multiplier mult = Multipliers.getMultiplierByUuid(pl.getUniqueId().toString());
        if (mult != null) {
            if (globalMultiplier == 1) {
                globalMultiplier = mult.getMultiplier();
            } else {
                globalMultiplier += mult.getMultiplier();
            }
        }

        int pos = 0;
        for (ItemStack item : prices) {

            // Only slots 0 to 53 exist, so any prices beyond the 54th are not shown.
            if (pos > 53) {
                break;
            }

            // Prices are scaled only when the combined multiplier is above 1; otherwise the base
            // price is shown, although the multiplier value is still passed to the lore format.
            if (globalMultiplier > 1) {
                double newPrice = s.getPrices().get(item) * globalMultiplier;

                // The values are passed as format arguments and the named placeholders are
                // replaced afterwards. For example, a price of 2.0 with a multiplier of 1.5 shows
                // 3.0 each and 192.0 for 64.
                String lore = Lang.ITEMS_LORE_FORMAT.getConfigValue(new String[]{String.valueOf(newPrice), String.valueOf(newPrice * 64), String.valueOf(globalMultiplier), EcoUtil.fixMoney(newPrice), EcoUtil.fixMoney(newPrice * 64)});
                List<String> loreList = new ArrayList<>();

                lore = lore.replace("%cost%", String.valueOf(newPrice));
                lore = lore.replace("%cost_64%", String.valueOf(newPrice * 64));
                lore = lore.replace("%cost_formatted%", EcoUtil.fixMoney(newPrice));
                lore = lore.replace("%cost_64_formatted%", EcoUtil.fixMoney(newPrice * 64));

                // Each %newline% marker starts a new lore line.
                if (lore.contains("%newline%")) {
                    for (String str : lore.split("%newline%")) {
                        loreList.add(str);
                    }
                } else {
                    loreList.add(lore);
                }

                // The display copy keeps the price key's type and durability, with an amount of 1
                // and the material name as its title.
                ItemStack displayStack = inv.createItem(item.getType(), item.getDurability(), 1, item.getType().name(), loreList);

                inv.setItem(pos, displayStack);
            } else {

                double basePrice = s.getPrices().get(item);

                String lore = Lang.ITEMS_LORE_FORMAT.getConfigValue(new String[]{String.valueOf(basePrice), String.valueOf(basePrice * 64), String.valueOf(globalMultiplier), EcoUtil.fixMoney(basePrice), EcoUtil.fixMoney(basePrice * 64)});
                List<String> loreList = new ArrayList<>();

                lore = lore.replace("%cost%", String.valueOf(basePrice));
                lore = lore.replace("%cost_64%", String.valueOf(basePrice * 64));
                lore = lore.replace("%cost_formatted%", EcoUtil.fixMoney(basePrice));
                lore = lore.replace("%cost_64_formatted%", EcoUtil.fixMoney(basePrice * 64));

                if (lore.contains("%newline%")) {
                    for (String str : lore.split("%newline%")) {
                        loreList.add(str);
                    }
                } else {
                    loreList.add(lore);
                }

                ItemStack displayStack = inv.createItem(item.getType(), item.getDurability(), 1, item.getType().name(), loreList);

                inv.setItem(pos, displayStack);
            }
            pos++;
        }

        // The menu is opened first and then recorded, so getGUI finds it for this player
        // afterwards.
        inv.openInventory(pl);
        this.setInGUI(pl, inv);
    }
}
