/* Stand-in for the Bukkit 1.14 API: the enchantments AutoSell reads. */
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH");
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /**
     * Only the three names above are known; Bukkit finds every enchantment.
     */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
