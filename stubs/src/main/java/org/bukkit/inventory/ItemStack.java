/* Stand-in for the Bukkit 1.14 API: equal on type, amount, durability, meta and enchantments. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    /**
     * Kept apart from meta, so an enchanted stack without name or lore has no item meta; Bukkit
     * keeps enchantments in the meta.
     */
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getMaxStackSize() {
        // A null type throws here; Bukkit returns -1.
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        // For AIR, Bukkit returns null; this stub always gives an ItemMeta.
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
    }

    public boolean containsEnchantment(Enchantment ench) {
        return enchantments.containsKey(ench);
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return enchantments.getOrDefault(ench, 0);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        enchantments.put(ench, level);
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack o) {
        return o != null && type == o.type && durability == o.durability && Objects.equals(plainMeta(), o.plainMeta())
                && enchantments.equals(o.enchantments);
    }

    private ItemMeta plainMeta() {
        return hasItemMeta() ? meta : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, plainMeta(), enchantments);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        copy.enchantments = new LinkedHashMap<>(enchantments);
        return copy;
    }

    @Override
    public String toString() {
        String s = type + " x " + amount + (durability != 0 ? " data " + durability : "");
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            s += " " + e.getKey() + ":" + e.getValue();
        }
        return hasItemMeta() ? s + " " + meta : s;
    }
}
