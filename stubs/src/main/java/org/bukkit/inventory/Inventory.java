/* Stand-in for the Bukkit 1.14 API: slots of live stacks; empty slots are null. */
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * A concrete class here; in Bukkit, Inventory is an interface that servers implement.
 */
public class Inventory {

    protected final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public String getTitle() {
        return title;
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }

    /** Removes every slot equal to the stack. */
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (item.equals(slots[i])) {
                slots[i] = null;
            }
        }
    }

    /** Merges into similar stacks up to their size, then fills empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            // A null item throws NullPointerException here; Bukkit documents
            // IllegalArgumentException for it.
            int left = item.getAmount();
            int max = item.getMaxStackSize();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (item.isSimilar(slots[i]) && slots[i].getAmount() < max) {
                    int move = Math.min(left, max - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + move);
                    left -= move;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = item.clone();
                    slots[i].setAmount(Math.min(left, max));
                    left -= slots[i].getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(n, rest);
            }
        }
        return leftover;
    }
}
