/*
 * A Bukkit event, which cannot be cancelled, that reports a sale made through a sign. It carries
 * the stacks sold, the item count, the total cost, the multiplier and the shop. The count and the
 * cost can be changed by listeners; the other values stay as they were built.
 */
package me.clip.autosell.events;

import java.util.List;

import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class SignSellEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    /**
     * Stored as a name; getPlayer looks up the online player on each call and may get null.
     */
    private String pname;

    private List<ItemStack> sold;

    private int totalItems;

    private double totalCost;

    private double multiplier;

    private Shop shop;

    /**
     * The sold list is kept as the reference passed in, so getItemsSold returns that same list.
     */
    public SignSellEvent(Player player, List<ItemStack> sold, int totalItems, double totalCost, double mult, Shop shop) {

        this.pname = player.getName();
        this.sold = sold;
        this.totalItems = totalItems;
        this.totalCost = totalCost;
        this.multiplier = mult;
        this.shop = shop;
    }

    /**
     * Gets the name of the player who sold an item with AutoSell
     */
    public String getName() {
        return pname;
    }

    /**
     * Get the player object of the player whom sold an item with AutoSell
     */
    public Player getPlayer() {
        return Bukkit.getServer().getPlayer(pname);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public List<ItemStack> getItemsSold() {
        return this.sold;
    }

    public void setTotalItems(int total) {
        this.totalItems = total;
    }

    public int getTotalItems() {
        return this.totalItems;
    }

    public void setTotalCost(double total) {
        this.totalCost = total;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public double getMultiplier() {
        return this.multiplier;
    }

    /**
     * True only when the multiplier is strictly above 1; for example, 1.0 gives false and 1.25
     * gives true.
     */
    public boolean hasMultiplier() {
        if (multiplier > 1) {
            return true;
        }
        return false;
    }

    public Shop getShop() {
        return shop;
    }
}
