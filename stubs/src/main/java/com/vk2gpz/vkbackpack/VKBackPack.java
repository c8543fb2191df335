/* Stand-in for the VKBackPack plugin: each player's backpack inventories. */
package com.vk2gpz.vkbackpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class VKBackPack extends JavaPlugin {

    private static final Map<UUID, List<Inventory>> PACKS = new HashMap<>();

    public VKBackPack() {
        PACKS.clear();
    }

    /** Gives the player a 27-slot backpack. */
    public static Inventory giveBackPack(Player player) {
        Inventory pack = new Inventory(27, player.getName() + "'s backpack");
        PACKS.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>()).add(pack);
        return pack;
    }

    /** Puts the item in the player's backpacks; what does not fit goes to the inventory. */
    public static void addItemTo(Player player, ItemStack item) {
        ItemStack rest = item;
        for (Inventory pack : getAllBackPackInventories(player)) {
            rest = pack.addItem(rest).get(0);
            if (rest == null) {
                return;
            }
        }
        player.getInventory().addItem(rest);
    }

    public static boolean hasBackPack(Player player) {
        return !getAllBackPackInventories(player).isEmpty();
    }

    public static List<Inventory> getAllBackPackInventories(Player player) {
        return PACKS.getOrDefault(player.getUniqueId(), new ArrayList<>());
    }
}
