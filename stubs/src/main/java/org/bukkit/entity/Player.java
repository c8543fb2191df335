/* Stand-in for the Bukkit 1.14 API: an offline-mode player with op, granted permissions, a 36-slot
 * inventory and an open chest inventory; messages to the player print with the name in front. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private boolean online;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    private int exp;
    private Inventory openInventory;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** Grants a permission node, or takes it back when it starts with '-'. */
    public void setPermission(String node) {
        if (node.startsWith("-")) {
            permissions.remove(node.substring(1));
        } else {
            permissions.add(node);
        }
    }

    /**
     * An op passes every check here, even for a node taken back, while in Bukkit a node set to
     * false fails for an op too.
     */
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Deprecated
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    /**
     * Does nothing here, while Bukkit resends the whole inventory to the client.
     */
    public void updateInventory() {
    }

    public void giveExp(int amount) {
        exp += amount;
    }

    public int getTotalExperience() {
        return exp;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Location getEyeLocation() {
        Location eye = location.clone();
        return new Location(eye.getWorld(), eye.getX(), eye.getY() + 1.62, eye.getZ(), eye.getYaw(), eye.getPitch());
    }

    /**
     * Moves the player at once with no teleport event, unlike Bukkit, which fires one that can
     * cancel the move.
     */
    public void teleport(Location to) {
        location = to.clone();
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(this));
            openInventory = null;
        }
    }

    /** Drops the open inventory without a close event, as on leaving the server. */
    public void leave() {
        openInventory = null;
        online = false;
    }
}
