/*
 * Decides what happens to the drops of a broken block: they are sold through SellHandler when the
 * player is in sell mode, or handed straight to the inventory or backpack hook, or the break is
 * left to the server. handleBlockBreakEvent drives this. It asks getBlockDrops for the drops,
 * which applies smelting, silk touch and fortune to each drop, and after items are handed out it
 * wears down the held tool. The shared Random feeds both the durability rolls and the fortune
 * rolls. The static helpers classify tools and compress items into storage blocks, which
 * convertInventoryToBlocks also uses.
 */
package me.clip.autosell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.clip.autosell.events.DropsToInventoryEvent;
import me.clip.autosell.events.FullInventoryEvent;
import me.clip.autosell.objects.SmeltItem;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;

public class BlockHandler {

	private AutoSell	plugin;
	/**
	 * Shared by doDamage and getFortuneAmount, so both roll from one sequence.
	 */
	private Random		random;

	public BlockHandler(AutoSell instance) {

		plugin = instance;

		random = new Random();

	}

	/**
	 * Removes the block by turning it into air without touching the event's drop list; callers do
	 * this only after they have given the drops out some other way.
	 */
	public void clearBlockDrops(Block block) {

		block.setType(Material.AIR);

	}

	/**
	 * Returns true with chance 1/(level + 1), e.g. Unbreaking III damages on about one block in four.
	 */
	public boolean doDamage(int level) {

		// Level 0 gives nextInt(1), which is always 0, so an unenchanted level always damages.
		if (random.nextInt(level + 1) == 0) {

			return true;

		}
		return false;

	}

	/**
	 * Gathers every convertible storage stack, takes it out of the inventory, compresses the
	 * gathered stacks with convertToBlocks and adds the results back.
	 */
	public void convertInventoryToBlocks(Player player) {

		List<ItemStack> converted = new ArrayList<>();

		for (ItemStack c : player.getInventory().getStorageContents()) {

			// Empty slots come through as null; getBlockType returns null for them, so they are
			// skipped here.
			if (!isConvertableToBlock(c)) {

				continue;

			}

			boolean didCombine = false;

			// The first stack of each material stays in the list and keeps growing, so two stacks
			// of 40 coal become one entry of 80 before compression.
			for (ItemStack i : converted) {

				if (i.getType().equals(c.getType())) {

					didCombine = true;

					i.setAmount(i.getAmount() + c.getAmount());

					player.getInventory().remove(c);

					break;

				}

			}

			if (!didCombine) {

				converted.add(c);

				player.getInventory().remove(c);

			}

		}

		if (converted.isEmpty()) {

			return;

		}

		List<ItemStack> newDrops = convertToBlocks(converted);

		for (ItemStack d : newDrops) {

			player.getInventory().addItem(d);

		}

		player.updateInventory();

	}

	public void handleBlockBreakEvent(BlockBreakEvent event) {

		if (event.isCancelled()) {

			return;

		}

		Player p = event.getPlayer();

		Block b = event.getBlock();

		// block checks for DropsToInventory
		List<String> ignored = plugin.getOptions().getDropsToInvIgnoredBlocks();

		// Normally a listed block type is skipped; with flipIgnored set, only listed types are
		// handled. For example, with the list [STONE] and the flag set, only stone goes any
		// further.
		if (ignored != null && !ignored.isEmpty()) {

			if (plugin.getOptions().flipIgnored()) {

				if (!ignored.contains(b.getType().toString())) {

					return;

				}

			} else {

				if (ignored.contains(b.getType().toString())) {

					return;

				}

			}

		}

		// end block checks

		List<ItemStack> toSell = getBlockDrops(p, b);

		if (toSell == null || toSell.isEmpty()) {

			// A glass block with no drops is still removed, so it breaks without leaving any item.
			if (isGlass(b.getType())) {

				clearBlockDrops(b);

			}

			return;

		}

		ItemStack tool = p.getInventory().getItemInHand();

		// A held bow is swapped for a new diamond pickaxe stack, so the later durability changes
		// act on that new stack and not on the bow in hand.
		if (tool.getType().equals(Material.BOW)) {

			tool = new ItemStack(Material.DIAMOND_PICKAXE, 1);

		}

		boolean sold = false;

		if (AutoSell.inSellMode(p)) {
			// player is in autosell mode
			boolean allow = true;

			// Creative mode (unless allowed) or a disabled world switches sell mode off for this
			// player, with a message, and the sale is skipped.
			if (!plugin.getOptions().autoSellAllowInCreative() && p.getGameMode().equals(GameMode.CREATIVE)) {

				allow = false;

				plugin.sms(p, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));

				AutoSell.inSellMode.remove(p.getName());

			} else if (plugin.getOptions().getAutoSellDisabledWorlds().contains(p.getWorld().getName())) {

				allow = false;

				plugin.sms(p, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));

				AutoSell.inSellMode.remove(p.getName());

			}

			if (allow && SellHandler.autoSell(p, toSell, b)) {

				sold = true;

			}

			// check if items were sold + auto sell tool takes a hit per block broken
			if (sold && plugin.getOptions().autoSellTakeSoldItems()) {

				// Wear is applied only on this early-return path; if the items sold but the config
				// does not take sold items, control falls through to the drops-to-inventory path
				// below.
				if (!plugin.getOptions().toolsNeverBreak() && isTool(tool)) {

					if (tool.containsEnchantment(Enchantment.DURABILITY)) {

						if (doDamage(tool.getEnchantmentLevel(Enchantment.DURABILITY))) {

							tool.setDurability((short) (tool.getDurability() + 1));

						}

					} else {

						tool.setDurability((short) (tool.getDurability() + 1));

					}

					// The tool is removed once its damage value reaches the material's maximum
					// durability.
					if (tool.getDurability() >= tool.getType().getMaxDurability()) {

						p.getInventory().remove(tool);

						p.updateInventory();

					}

				}

				// The event's experience value is given straight to the player, because the block
				// is cleared just after.
				p.giveExp(event.getExpToDrop());

				clearBlockDrops(b);

				return;

			}

		}

		// From here on is the drops-to-inventory path; each check that fails returns early and
		// leaves the normal break untouched.
		if (p.getGameMode().equals(GameMode.CREATIVE)) {
			// player in creative mode

			return;

		}

		if (!plugin.getOptions().dropsToInv()) {
			// this feature is disabled

			return;

		}

		if (plugin.getOptions().dropsToInvRequirePerms() && !p.hasPermission("autosell.blockstoinventory")) {
			// does this player have permission for this feature?

			return;

		}

		if (plugin.getOptions().dropToInvDisabledWorlds().contains(p.getWorld().getName())) {
			// this feature is disabled in the current world

			return;

		}

		if (plugin.getOptions().dropToInvInSellAreasOnly()) {
			// this feature is restricted to sell zones only

			if (!SellHandler.canSell(p)) {
				// player is not in a sell zone
				return;

			}

		}

		// Listeners may cancel the event or change its drop list; what is handed out comes from
		// dti.getDrops(), so their changes take effect.
		DropsToInventoryEvent dti = new DropsToInventoryEvent(p, toSell, b);

		Bukkit.getPluginManager().callEvent(dti);

		if (dti.isCancelled()) {
			// some other plugin cancelled our item drops to inventory
			return;

		}

		// The block is cleared only after the event survives, so a cancelled event keeps the
		// normal drops.
		clearBlockDrops(b);

		List<ItemStack> send = dti.getDrops();

		// With a null list the block is already gone, but nothing is given and the tool takes no
		// wear.
		if (send == null) {

			return;

		}

		// The hook's presence decides where every item below goes, seeds included.
		boolean backpack = plugin.getBackpackHook() != null;

		for (ItemStack d : send) {

			// wheat drops also give the player a seed
			if (d.getType().equals(Material.WHEAT)) {

				// The seed is added before the wheat itself.
				if (backpack) {

					plugin.getBackpackHook().addItem(p, new ItemStack(Material.WHEAT_SEEDS, 1));

				} else {

					addToInventory(p, new ItemStack(Material.WHEAT_SEEDS, 1));

				}

			}

			if (backpack) {

				plugin.getBackpackHook().addItem(p, d);

			} else {

				addToInventory(p, d);

			}

		}

		// These are the same wear rules as the sell path: Unbreaking rolls through doDamage, and
		// the tool is removed when fully worn.
		if (!plugin.getOptions().toolsNeverBreak() && isTool(tool)) {

			if (tool.containsEnchantment(Enchantment.DURABILITY)) {

				if (doDamage(tool.getEnchantmentLevel(Enchantment.DURABILITY))) {

					tool.setDurability((short) (tool.getDurability() + 1));

				}

			} else {

				tool.setDurability((short) (tool.getDurability() + 1));

			}

			if (tool.getDurability() >= tool.getType().getMaxDurability()) {

				p.getInventory().remove(tool);

				p.updateInventory();

			}

		}

		p.giveExp(event.getExpToDrop());

		p.updateInventory();

	}

	/**
	 * Adds a drop to the player's inventory; each stack that does not fit fires a
	 * FullInventoryEvent.
	 */
	public void addToInventory(Player player, ItemStack item) {

		// addItem returns the stacks that did not fit; they are not dropped in the world here.
		for (ItemStack left : player.getInventory().addItem(item).values()) {

			Bukkit.getPluginManager().callEvent(new FullInventoryEvent(player, left));

		}

	}

	public List<ItemStack> getBlockDrops(ItemStack tool, Player player, Block block) {

		if (tool.getType().equals(Material.BOW)) {

			tool = new ItemStack(Material.DIAMOND_PICKAXE, 1);

		}

		List<ItemStack> drops = new ArrayList<>();

		Iterator<ItemStack> i = null;

		// fall back to the default drops when the tool gives none
		if (block.getDrops(tool).size() > 0) {

			// A tool that yields nothing, such as the wrong tier on an ore, falls back to the
			// block's toolless drops.
			i = block.getDrops(tool).iterator();

		} else {

			i = block.getDrops().iterator();

		}

		// if its glass and silk touch is on, make sure we get a glass item
		if ((block.getType().equals(Material.GLASS) || isGlass(block.getType()))
						&& plugin.getOptions().silkTouchEnabled()
						&& tool.containsEnchantment(Enchantment.SILK_TOUCH)) {

			// With silk touch on, a glass block's drops are replaced by one item of the block's
			// own type.
			i = Arrays.asList(new ItemStack(block.getType(), 1)).iterator();

		}
		// skip ends the loop after the current drop, so a silk-touch break yields at most one item
		// even if the block has several drops.
		boolean skip = false;
		boolean smelt = false;

		while (i.hasNext() && !skip) {

			ItemStack drop = i.next();

			// Smelting, silk touch and fortune apply only to the types isTool accepts; drops from
			// bare hands or other items pass through unchanged.
			if (isTool(tool)) {

				// The disabled-world check runs on every drop, turning smelt mode off for the
				// player and leaving this drop unsmelted.
				if (AutoSell.inSmeltMode(player) && isSmeltTool(tool)) {

					smelt = true;

					if (plugin.getOptions().autoSmeltDisabledWorlds() != null
									&& plugin.getOptions().autoSmeltDisabledWorlds().contains(player.getWorld().getName())) {

						AutoSell.inSmeltMode.remove(player.getName());

						plugin.sms(player, Lang.AUTOSMELT_TOGGLE_OFF.getConfigValue(null));

						smelt = false;

					}

					if (smelt) {

						drop = getSmelted(player, block, drop);

					}

				}

				// Silk touch is skipped for a drop that was smelted in this pass. Redstone ore
				// changes the existing drop in place, while any other block gets a new stack of
				// its own type.
				if (plugin.getOptions().silkTouchEnabled() && !smelt
								&& tool.containsEnchantment(Enchantment.SILK_TOUCH)) {

					if (block.getType().equals(Material.REDSTONE_ORE)) {

						drop.setAmount(1);

						drop.setType(Material.REDSTONE_ORE);

					} else {

						drop = new ItemStack(block.getType(), 1);

					}

					skip = true;

				}

				// handle fortune
				// test if enabled, test the block metadata, test if disabled in this world, and if the player has permission to use it
				if (plugin.getOptions().fortuneEnabled()
								&& !block.hasMetadata("AutoSell")
								&& (plugin.getOptions().getFortuneDisabledWorlds() == null || !plugin.getOptions().getFortuneDisabledWorlds().contains(player.getWorld().getName()))
								&& tool.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {

					// Fortune still runs after silk touch in the same pass. The amount is set to
					// getFortuneAmount, not multiplied, and only for drops whose type and
					// durability match a configured fortune block, with the player holding the
					// fortune permission.
					int level = tool.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);

					if (plugin.getOptions().getFortuneBlocks() != null && !plugin.getOptions().getFortuneBlocks().isEmpty()) {

						boolean found = false;

						for (ItemStack is : plugin.getOptions().getFortuneBlocks()) {

							if (is.getType() == drop.getType() && is.getDurability() == drop.getDurability()) {

								found = true;

								break;

							}

						}

						if (found) {

							if (player.hasPermission("autosell.fortune")) {

								drop.setAmount(getFortuneAmount(level));

							}

						}

					}

				}

			}

			drops.add(drop);

		}

		return drops;

	}

	/**
	 * Returns a list of what would be dropped if the given player broke the given block.
	 *
	 * @param player
	 *            the player who broke this block
	 * @param block
	 *            the block
	 *
	 * @return the itemstack list of what would be dropped
	 */
	public List<ItemStack> getBlockDrops(Player player, Block block) {

		return getBlockDrops(player.getItemInHand(), player, block);

	}

	/**
	 * Nulls and air are dropped, and items that cannot convert pass through as they are. Snowballs
	 * and quartz take 4 per block and the rest take 9: 20 iron ingots become 2 iron blocks plus
	 * the input stack cut to 2, and 7 quartz become 1 block plus 3 quartz.
	 */
	public static List<ItemStack> convertToBlocks(List<ItemStack> items) {

		List<ItemStack> toReturn = new ArrayList<>();

		for (ItemStack i : items) {

			if (i == null || i.getType().equals(Material.AIR)) {

				continue;

			}

			if (!isConvertableToBlock(i)) {

				toReturn.add(i);

				continue;

			}

			int amount = i.getAmount();

			if (i.getType().equals(Material.SNOWBALL) || i.getType().equals(Material.QUARTZ)) {

				if (amount >= 4) {

					int amountBlocks = (amount / 4);

					int newAmount = amount - (amountBlocks * 4);

					toReturn.add(new ItemStack(getBlockType(i), amountBlocks));

					if (newAmount >= 1) {

						i.setAmount(newAmount);

						toReturn.add(i);

					}

				} else {

					toReturn.add(i);

				}

			} else {

				if (amount >= 9) {

					int amountBlocks = (amount / 9);

					int newAmount = amount - (amountBlocks * 9);

					toReturn.add(new ItemStack(getBlockType(i), amountBlocks));

					if (newAmount >= 1) {

						i.setAmount(newAmount);

						toReturn.add(i);

					}

				} else {

					toReturn.add(i);

				}

			}

		}

		return toReturn;

	}

	/**
	 * bonus = floor(level * mult) + 1, capped at max; level 3 with multiplier 1.5 gives floor(4.5)
	 * + 1 = 5. When random, the result is min plus nextInt(bonus), so min to min + bonus - 1;
	 * otherwise it is bonus + min, or 6 with min 1. nextInt needs max and bonus above zero.
	 */
	public int getFortuneAmount(int level) {

		boolean randomDrops = plugin.getOptions().isFortuneRandom();

		double mult = plugin.getOptions().getFortuneMultiplier();

		int min = plugin.getOptions().getFortuneMinDrops();

		int max = plugin.getOptions().getFortuneMaxDrops();

		int fortuneModifer = plugin.getOptions().getFortuneModifier();

		int bonus = (int) (Math.floor((level * mult)) + 1);

		int fortuneMax = 0;

		if (bonus > max) {

			if (randomDrops) {

				fortuneMax = (random.nextInt(max) + min);

			} else {

				fortuneMax = (max + min);

			}

		} else {

			if (randomDrops) {

				fortuneMax = (random.nextInt(bonus) + min);

			} else {

				fortuneMax = (bonus + min);

			}

		}

		if (fortuneModifer > 0) {

			// The modifier becomes a roll from 0 to modifier - 1; a nonzero roll is then added or
			// subtracted on a coin flip, and subtraction never goes below 1. For example 6 - 3 =
			// 3, but 6 - 6 gives 1.
			fortuneModifer = random.nextInt(fortuneModifer);

		}

		if (fortuneModifer > 0) {

			if (random.nextBoolean()) {

				fortuneMax += fortuneModifer;

			} else {

				if ((fortuneMax - fortuneModifer) <= 1) {

					fortuneMax = 1;

				} else {

					fortuneMax -= fortuneModifer;

				}

			}

		}

		return fortuneMax;

	}

	/**
	 * The first entry whose break material matches the block name (ignoring case) and whose break
	 * data equals the item's durability wins. An unknown return material stops the search with the
	 * item unchanged. The passed stack is changed in place, and return data is applied only when
	 * above 0.
	 */
	public ItemStack getSmelted(Player player, Block block, ItemStack item) {

		if (AutoSell.autoSmeltItems == null || AutoSell.autoSmeltItems.isEmpty()) {

			return item;

		}

		String breakMat = block.getType().name();

		short breakByte = item.getDurability();

		for (SmeltItem smelt : AutoSell.autoSmeltItems) {

			if (breakMat.equalsIgnoreCase(smelt.getBreakMaterial()) && breakByte == smelt.getBreakData()) {

				Material m = Material.getMaterial(smelt.getReturnMaterial());

				if (m == null) {

					break;

				}

				item.setType(m);

				int newdata = smelt.getReturnData();

				if (newdata > 0) {

					item.setDurability((short) newdata);

				}

				break;

			}

		}

		return item;

	}

	/**
	 * Stone, iron, golden and diamond axes, pickaxes and shovels qualify; wooden tiers, bows and
	 * shears do not, unlike isTool.
	 */
	public static boolean isSmeltTool(ItemStack tool) {

		if (tool == null || tool.getType().equals(Material.AIR)) {

			return false;

		}

		switch (tool.getType()) {

			case DIAMOND_AXE:
			case DIAMOND_PICKAXE:
			case DIAMOND_SHOVEL:
			case GOLDEN_AXE:
			case GOLDEN_PICKAXE:
			case GOLDEN_SHOVEL:
			case IRON_AXE:
			case IRON_PICKAXE:
			case IRON_SHOVEL:
			case STONE_AXE:
			case STONE_PICKAXE:
			case STONE_SHOVEL:
				return true;
			default:
				return false;

		}

	}

	public static boolean isTool(ItemStack tool) {

		if (tool == null || tool.getType().equals(Material.AIR)) {

			return false;

		}

		switch (tool.getType()) {

			case BOW:
			case DIAMOND_AXE:
			case DIAMOND_PICKAXE:
			case DIAMOND_SHOVEL:
			case GOLDEN_AXE:
			case GOLDEN_PICKAXE:
			case GOLDEN_SHOVEL:
			case IRON_AXE:
			case IRON_PICKAXE:
			case IRON_SHOVEL:
			case SHEARS:
			case STONE_AXE:
			case STONE_PICKAXE:
			case STONE_SHOVEL:
			case WOODEN_AXE:
			case WOODEN_PICKAXE:
			case WOODEN_SHOVEL:
				return true;
			default:
				return false;

		}

	}

	/**
	 * Returns null for anything with no storage block, and callers treat null as meaning it cannot
	 * be converted.
	 */
	public static Material getBlockType(ItemStack i) {

		if (i == null || i.getType().equals(Material.AIR)) {

			return null;

		}

		switch (i.getType()) {

			case COAL:
				return Material.COAL_BLOCK;
			case DIAMOND:
				return Material.DIAMOND_BLOCK;
			case EMERALD:
				return Material.EMERALD_BLOCK;
			case GOLD_INGOT:
				return Material.GOLD_BLOCK;
			case IRON_INGOT:
				return Material.IRON_BLOCK;
			case LAPIS_LAZULI:
				return Material.LAPIS_BLOCK;
			case QUARTZ:
				return Material.QUARTZ_BLOCK;
			case REDSTONE:
				return Material.REDSTONE_BLOCK;
			case SNOWBALL:
				return Material.SNOW_BLOCK;
			default:
				return null;

		}

	}

	/**
	 * Stacks with a display name or lore are never converted, so custom items keep their identity.
	 */
	public static boolean isConvertableToBlock(ItemStack i) {

		if (getBlockType(i) != null) {

			if (i.hasItemMeta() && i.getItemMeta().hasDisplayName()) {

				return false;

			}

			if (i.hasItemMeta() && i.getItemMeta().hasLore()) {

				return false;

			}

			return true;

		}

		return false;

	}

	/**
	 * Walks the line of sight up to range blocks and returns the first block that is not air; if
	 * every block is air, the last one visited is returned, which is air.
	 */
	public static final Block getTarget(Player player, Integer range) {

		BlockIterator bl = new BlockIterator(player, range);

		Block next = bl.next();

		while (bl.hasNext()) {

			next = bl.next();

			if (next.getType() != Material.AIR) {

				break;

			}

		}

		return next;

	}

	/**
	 * Substring match, so panes and stained variants whose material names contain GLASS also
	 * count.
	 */
	public static boolean isGlass(Material type) {

		return type.toString().contains("GLASS");

	}

}
