/* Stand-in for the Bukkit 1.14 API: 36 storage slots, the first held, and the off hand. An empty hand
 * is an AIR stack. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    private ItemStack offHand;

    public PlayerInventory() {
        super(36, "Player");
    }

    /**
     * The held slot is always slot 0 here.
     */
    public ItemStack getItemInMainHand() {
        return slots[0] != null ? slots[0] : new ItemStack(Material.AIR, 0);
    }

    @Deprecated
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    public ItemStack getItemInOffHand() {
        return offHand != null ? offHand : new ItemStack(Material.AIR, 0);
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
