/* Stand-in for the Bukkit 1.14 API: the materials AutoSell, its config defaults and its tests name. */
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, GLASS, GLASS_PANE, GLOWSTONE, OAK_LOG, OAK_PLANKS,
    COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, LAPIS_ORE, REDSTONE_ORE, NETHER_QUARTZ_ORE,
    COAL_BLOCK, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK, LAPIS_BLOCK, REDSTONE_BLOCK, QUARTZ_BLOCK, SNOW_BLOCK,
    COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, LAPIS_LAZULI, REDSTONE, QUARTZ, SNOWBALL, WHEAT, WHEAT_SEEDS,
    WOODEN_AXE, WOODEN_PICKAXE, WOODEN_SHOVEL, STONE_AXE, STONE_PICKAXE, STONE_SHOVEL, IRON_AXE, IRON_PICKAXE, IRON_SHOVEL,
    GOLDEN_AXE, GOLDEN_PICKAXE, GOLDEN_SHOVEL, DIAMOND_AXE, DIAMOND_PICKAXE, DIAMOND_SHOVEL, BOW, SHEARS,
    OAK_SIGN, OAK_WALL_SIGN, SPRUCE_SIGN, SPRUCE_WALL_SIGN;

    /**
     * Any name not among these constants gives null here, though Bukkit's enum holds every
     * material of the game.
     */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public short getMaxDurability() {
        String n = name();
        if (this == BOW) {
            return 384;
        }
        if (this == SHEARS) {
            return 238;
        }
        if (!n.endsWith("_AXE") && !n.endsWith("_PICKAXE") && !n.endsWith("_SHOVEL")) {
            return 0;
        }
        switch (n.substring(0, n.indexOf('_'))) {
            case "WOODEN":
                return 59;
            case "STONE":
                return 131;
            case "IRON":
                return 250;
            case "GOLDEN":
                return 32;
            default:
                return 1561;
        }
    }

    public int getMaxStackSize() {
        if (getMaxDurability() > 0) {
            return 1;
        }
        return this == SNOWBALL || name().endsWith("SIGN") ? 16 : 64;
    }
}
