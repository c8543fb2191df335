/*
 * A cancellable Bukkit event that describes items sold automatically, with a price for each item
 * stack, the multiplier used, the shop and the block involved. The player is stored by name and
 * looked up again on each getPlayer call. getPrice adds up the per-item prices, and setMultiplier
 * keeps the hasMultiplier flag in step with the multiplier.
 */
package me.clip.autosell.events;

import java.util.Map;

import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class AutoSellEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    /**
     * Only the name is kept; getPlayer asks the server for the online player on each call, and
     * Bukkit returns null once that player is offline.
     */
    private String pname;

    /**
     * The field holds the same map reference the constructor or setItemsSold was given, so
     * getPrice reflects any change made to it.
     */
    private Map<ItemStack, Double> itemsSold;

    private double multiplier;

    private boolean cancelled;

    private boolean hasMultiplier;

    private Shop shop;

    private Block block;

    public AutoSellEvent(Player player, Map<ItemStack, Double> itemsSold, double multiplier, Shop shop, Block block) {

        // Set before the multiplier, because setMultiplier also sets the hasMultiplier flag.
        this.setBlock(block);
        this.pname = player.getName();
        this.itemsSold = itemsSold;
        this.setMultiplier(multiplier);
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

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean value) {
        this.cancelled = value;
    }

    public Map<ItemStack, Double> getItemsSold() {
        return this.itemsSold;
    }

    public void setItemsSold(Map<ItemStack, Double> items) {
        this.itemsSold = items;
    }

    /**
     * Adds up every value in the map; for example, 2.5 and 4.0 give 6.5, and an empty map gives 0.
     */
    public double getPrice() {

        double cost = 0;

        for (double c : this.itemsSold.values()) {
            cost += c;
        }

        return cost;
    }

    public double getMultiplier() {
        return this.multiplier;
    }

    /**
     * The flag is recomputed on every call: 1.0 or below gives false and 1.5 gives true, so it
     * never goes stale after a listener changes the multiplier.
     */
    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
        if (this.multiplier > 1) {
            this.hasMultiplier = true;
        } else {
            this.hasMultiplier = false;
        }
    }

    public boolean hasMultiplier() {
        return this.hasMultiplier;
    }

    public Shop getShop() {
        return this.shop;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }
}
