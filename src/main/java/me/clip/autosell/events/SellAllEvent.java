/*
 * A Bukkit event, which cannot be cancelled, that describes a sell-all: the stacks sold, the item
 * count, the total cost, the multiplier and the shop. Listeners can change the count and the total
 * through the setters, but the multiplier, the shop and the list are fixed at construction. The
 * player is kept by name and looked up again when asked for.
 */
package me.clip.autosell.events;

import java.util.List;

import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class SellAllEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    /**
     * Resolved through the server in getPlayer, which gives null if the player has gone offline.
     */
    private String pname;

    private List<ItemStack> sold;

    private int totalItems;

    private double totalCost;

    private double multiplier;

    private Shop shop;

    /**
     * The total cost is taken as given; the class does not check it against the multiplier or the
     * sold list.
     */
    public SellAllEvent(Player player, List<ItemStack> sold, int totalItems, double totalCost, double mult, Shop shop) {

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
     * A strict comparison: a multiplier of exactly 1.0 reports false.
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
