/*
 * Keeps process-wide static state for sell multipliers: personal multipliers keyed by player UUID
 * string, one optional global multiplier, permission and area multipliers ordered by priority, and
 * per-player caps ("limits"). Each lookup that returns a personal multiplier first finds the
 * player's cap through getLimit and, if the stored value is higher, lowers it on the stored object
 * itself, so the clamp lasts. PermissionMultiplierFile.loadMultipliers replaces permMultipliers
 * with a new map. Multi-step operations on the personal map lock on the map itself, and nested
 * lookups re-enter that lock.
 */
package me.clip.autosell.multipliers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import me.clip.autosell.AutoSell;
import me.clip.autosell.objects.AreaMultiplier;
import me.clip.autosell.objects.Multiplier;
import me.clip.autosell.objects.MultiplierLimit;
import me.clip.autosell.objects.PermissionMultiplier;
import me.clip.autosell.objects.Shop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// store datas for multipliers
public class Multipliers {

    public Multipliers(AutoSell plugin) {
        this.plugin = plugin;
    }

    AutoSell plugin;




    /**
     * Null means no global multiplier is active; hasGlobalMultiplier only checks for null.
     */
    private static Multiplier globalMultiplier = null;
    /**
     * Keys come from Multiplier.getUuid when added, and the player lookups compare them with UUID
     * strings. The map is synchronized per call, so iterations and check-then-act sequences also
     * lock on it.
     */
    private static final Map<String, Multiplier> players = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by priority; TreeMap iterates keys in ascending order, so in getLimit the lowest
     * priority number is tried first.
     */
    private static final TreeMap<Integer, MultiplierLimit> limits = new TreeMap<>();
    /**
     * Used only through getDefaultLimit, which returns 1 in place of a negative value.
     */
    private static double defaultLimit = 100.0;

    /**
     * Protected so the loader in this package can assign a new map. Ascending keys make the lowest
     * priority number win.
     */
    protected static TreeMap<Integer, PermissionMultiplier> permMultipliers = new TreeMap<>();
    protected static TreeMap<Integer, AreaMultiplier> areaMultipliers = new TreeMap<>();


    /**
     * The permission and area maps are set to null rather than emptied; the two lookups treat null
     * like an empty map until a loader assigns a new one.
     */
    public void clear() {
        players.clear();
        globalMultiplier = null;
        areaMultipliers = null;
        permMultipliers = null;
        limits.clear();
    }

    public static boolean hasGlobalMultiplier() {
        return globalMultiplier != null;
    }

    /**
     * Returns the first entry, in ascending priority order, whose permission the player has. For
     * example, if the player holds the permissions for priorities 1 and 5, priority 1 is returned.
     */
    public static PermissionMultiplier getPermissionMultiplier(final Player p) {

        if (permMultipliers == null || permMultipliers.isEmpty()) {
            return null;
        }

        for (int priority : permMultipliers.keySet()) {

            if (p.hasPermission(permMultipliers.get(priority).getPermission())) {
                return permMultipliers.get(priority);
            }
        }
        return null;
    }

    /**
     * An entry matches only when the player has its permission and its area list contains the shop
     * name. Entries with no areas are skipped. The lowest priority number wins.
     */
    public static AreaMultiplier getAreaMultiplier(Player p, Shop shop) {
        if (areaMultipliers == null || areaMultipliers.isEmpty()) {
            return null;
        }

        final String s = shop.getName();

        for (int priority : areaMultipliers.keySet()) {

            AreaMultiplier areaMulti = areaMultipliers.get(priority);

            if (areaMulti.getAreas() == null || areaMulti.getAreas().isEmpty()) {
                continue;
            }

            if (p.hasPermission(areaMulti.getPermission())) {
                if (areaMulti.getAreas().contains(s)) {
                    return areaMulti;
                }
            }
        }

        return null;
    }

    /**
     * Builds a new list under the lock, so callers can iterate it while other threads change the
     * map.
     */
    public static List<Multiplier> getMultipliers() {

        synchronized (players) {
            List<Multiplier> m = new ArrayList<>();

            if (!players.isEmpty()) {
                players.keySet().forEach(id -> m.add(players.get(id)));
            }

            return m;
        }
    }

    public static void resetAllMultipliers() {
        players.clear();
    }

    /**
     * A second multiplier with the same UUID replaces the first.
     */
    public static void addMultiplier(Multiplier m) {

        synchronized (players) {
            players.put(m.getUuid(), m);
        }
    }

    /**
     * Scans the keys for the player's UUID string. Worked example: stored 5.0 and limit 3.0 means
     * the object is set to 3.0 and stays at 3.0.
     */
    public static Multiplier getMultiplier(Player p) {
        synchronized (players) {
            if (players.isEmpty()) {
                return null;
            }
            for (String name : players.keySet()) {
                if (name.equals(p.getUniqueId().toString())) {
                    Multiplier m = players.get(name);
                    double high = getLimit(p);

                    if (m.getMultiplier() > high) {
                        m.setMultiplier(high);
                    }
                    return m;
                }
            }
            return null;
        }
    }

    /**
     * Matches the name case-insensitively and returns the first hit in map order; it clamps only
     * if a player with that name is online.
     */
    @Deprecated
    public static Multiplier getMultiplier(String name) {
        synchronized (players) {
            if (players.isEmpty()) {
                return null;
            }

            for (Multiplier m : players.values()) {
                if (m.getName().equalsIgnoreCase(name)) {
                    Player p = Bukkit.getPlayer(name);

                    if (p != null) {
                        double high = getLimit(p);

                        if (m.getMultiplier() > high) {
                            m.setMultiplier(high);
                        }
                    }
                    return m;
                }
            }
            return null;
        }
    }

    /**
     * Clamps only when the UUID belongs to an online player. A stored key that is not a UUID
     * string makes UUID.fromString throw.
     */
    public static Multiplier getMultiplierByUuid(String id) {
        synchronized (players) {
            if (players.isEmpty()) {
                return null;
            }

            if (!players.containsKey(id)) {
                return null;
            }

            Multiplier m = players.get(id);

            Player p = Bukkit.getPlayer(UUID.fromString(id));
            if (p != null) {
                double high = getLimit(p);
                if (m.getMultiplier() > high) {
                    m.setMultiplier(high);
                }
            }
            return m;
        }
    }

    public static void removeMultiplierByUuid(String id) {
        synchronized (players) {
            // This nested lookup may also clamp the multiplier before it is removed.
            Multiplier m = getMultiplierByUuid(id);
            if (m == null) {
                return;
            }
            players.remove(m.getUuid());
        }
    }

    @Deprecated
    public static void removeMultiplier(String name) {

        synchronized (players) {
            Multiplier m = getMultiplier(name);

            if (m == null) {
                return;
            }
            players.remove(m.getUuid());
        }
    }

    public static void removeMultiplier(Player p) {
        synchronized (players) {
            Multiplier m = getMultiplier(p);

            if (m == null) {
                return;
            }
            players.remove(m.getUuid());
        }
    }

    public static Multiplier getGlobalMultiplier() {
        return globalMultiplier;
    }

    public static void setGlobalMultiplier(Multiplier globalMultiplier) {
        Multipliers.globalMultiplier = globalMultiplier;
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<Integer, MultiplierLimit> getLimits() {
        return limits;
    }

    public static void addLimit(MultiplierLimit limit) {
        limits.put(limit.getPriority(), limit);
    }

    public static void clearLimits() {
        limits.clear();
    }

    public static double getLimit(Player p) {
        if (limits.isEmpty()) {
            return getDefaultLimit();
        }

        // Takes the first limit, in ascending priority, for which the player has
        // autosell.multilimit.<identifier>. For example, with priority 1 "vip" = 5 and priority 2
        // "basic" = 2, a player holding both gets 5.
        MultiplierLimit highest = limits.values()
                .stream()
                .filter(limit -> p.hasPermission("autosell.multilimit." + limit.getIdentifier()))
                .findFirst()
                .orElse(null);

        return highest != null ? highest.getLimit() : getDefaultLimit();
    }

    public static double getDefaultLimit() {
        return defaultLimit >= 0 ? defaultLimit : 1;
    }

    public static void setDefaultLimit(double defaultLimit) {
        Multipliers.defaultLimit = defaultLimit;
    }

}
