/*
 * Checks where the drops of a broken block end up: in the breaker's inventory by default, on the
 * ground when a permission setting or a block list rules them out, withheld or replaced by a
 * DropsToInventoryEvent listener, smelted, multiplied by fortune or kept whole by silk touch, and
 * also how /autoblocks packs ingots into blocks. Each test sets up through start, mines at one
 * fixed spot through mine, and reads the results back from inventory listings and chat output.
 * Listeners registered against the plugin instance record or change the events the plugin fires.
 */
package me.clip.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.clip.autosell.events.DropsToInventoryEvent;
import me.clip.autosell.events.FullInventoryEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Drops to inventory, auto-smelt, fortune and silk touch, /autoblocks. */
class DropsTest extends ServerTest {


	/**
	 * Config arrives as alternating path and value arguments, and the player joins only after
	 * startup, so each test begins with one online miner.
	 */
	private void start(Object... config) throws Exception {
		server(config);
		s.start();
		s.run("join Steve");
	}

	/**
	 * Both steps target 2 60 2, so each call replaces whatever was mined there before; the
	 * combined output is returned for the callers' text checks.
	 */
	private String mine(String material) {
		return s.run("block 2 60 2 " + material, "break Steve 2 60 2");
	}

	@Test
	void dropsOfABrokenBlockGoToTheInventoryAndWheatGivesASeed() throws Exception {
		start();
		String out = mine("STONE") + mine("WHEAT") + s.run("inv Steve");
		assertFalse(out.contains("dropped on the ground"), out);
		// Wheat must also yield a seed, so three stacks fill slots 0 to 2: stone, then seeds, then
		// wheat.
		assertTrue(out.contains("0: STONE x 1\n  1: WHEAT_SEEDS x 1\n  2: WHEAT x 1\n"));
		// The broken block must be gone from the world, not only copied into the inventory.
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(2, 60, 2).getType());

		List<FullInventoryEvent> full = new ArrayList<FullInventoryEvent>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onFull(FullInventoryEvent e) {
				full.add(e);
			}
		}, AutoSell.getInstance());
		// 2112 is 33 stacks of 64, which with the three stacks already held fills all 36 slots.
		s.run("give Steve DIRT 2112");
		mine("STONE");
		assertTrue(full.isEmpty(), "the stone joins the stack in slot 0");
		// Cobblestone matches no held stack, so it has nowhere to go and exactly one
		// FullInventoryEvent must name the player and carry a single cobblestone.
		mine("COBBLESTONE");
		assertEquals(1, full.size());
		assertEquals("Steve", full.get(0).getName());
		assertEquals(new ItemStack(Material.COBBLESTONE, 1), full.get(0).getItem());
	}

	@Test
	void dropsNeedThePermissionNodeWhenTheConfigAsksForIt() throws Exception {
		// With require_permission_node on, drops fall to the ground until
		// autosell.blockstoinventory is granted.
		start("item_drops.drops2inv.require_permission_node", true);
		assertTrue(mine("STONE").contains("[STONE x 1] dropped on the ground"));
		s.run("perm Steve autosell.blockstoinventory");
		assertFalse(mine("STONE").contains("dropped on the ground"));
		assertTrue(s.run("inv Steve").contains("0: STONE x 1"));
	}

	@Test
	void ignoredBlocksAreLeftToTheServerOrAloneAllowed() throws Exception {
		start("item_drops.drops2inv.ignored_blocks", Arrays.asList("STONE"));
		assertTrue(mine("STONE").contains("dropped on the ground"));
		assertFalse(mine("DIRT").contains("dropped on the ground"));
		// The changed value is read on the next start; with allowed_instead_of_ignored the same
		// list becomes the only blocks delivered, so STONE and DIRT swap outcomes.
		s.stop();
		s.set("config.yml", "item_drops.drops2inv.allowed_instead_of_ignored", true);
		s.start();
		s.run("join Steve");
		assertFalse(mine("STONE").contains("dropped on the ground"));
		assertTrue(mine("DIRT").contains("dropped on the ground"));
	}

	@Test
	void aListenerCanCancelOrReplaceTheDrops() throws Exception {
		start();
		// Cancelling sends the drops to the ground, while setDrops replaces what reaches the
		// inventory: the mined STONE arrives only as two diamonds.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onDrops(DropsToInventoryEvent e) {
				if (e.getBlock().getType() == Material.DIRT) {
					e.setCancelled(true);
				} else {
					e.setDrops(Arrays.asList(new ItemStack(Material.DIAMOND, 2)));
				}
			}
		}, AutoSell.getInstance());
		assertTrue(mine("DIRT").contains("[DIRT x 1] dropped on the ground"));
		mine("STONE");
		assertTrue(s.run("inv Steve").endsWith("(36 slots)\n  0: DIAMOND x 2\n"));
	}

	@Test
	void aSmeltToolTurnsOreIntoIngotsOnceSmeltingIsOn() throws Exception {
		start();
		// The first /autosmelt comes before the permission and must be refused; the second turns
		// smelting on.
		String out = s.run("give Steve IRON_PICKAXE", "Steve: /autosmelt", "perm Steve autosell.autosmelt", "Steve: /autosmelt");
		assertTrue(out.contains("[Steve] You don't have autosell.autosmelt to use AutoSmelt!"), out);
		assertTrue(out.contains("[Steve] AutoSmelt enabled"));
		mine("IRON_ORE");
		// The second player gains the permission and rejoins, so smelting is on at join and the
		// raw ore in slot 1 is down to the wooden pickaxe alone.
		s.run("quit Steve", "join Alex", "give Alex WOODEN_PICKAXE", "perm Alex autosell.autosmelt", "quit Alex", "join Alex");
		s.run("block 2 60 2 IRON_ORE", "break Alex 2 60 2");
		assertTrue(s.run("inv Alex").contains("1: IRON_ORE x 1"), "a wooden pickaxe does not smelt");
		s.run("quit Alex", "join Steve");
		// The iron ore mined earlier with the iron pickaxe sits in slot 1 as an ingot.
		assertTrue(s.run("inv Steve").contains("1: IRON_INGOT x 1"));
		assertTrue(s.run("Steve: /autosmelt").contains("[Steve] AutoSmelt disabled"), "smelting was switched on at join");
		// After the teleport to someworld the command refuses to toggle.
		assertTrue(s.run("tp Steve 0 64 0 someworld", "Steve: /autosmelt").contains("[Steve] AutoSmelt is disabled in your current world!"));
	}

	@Test
	void fortuneRaisesTheDropsOfMinedOreButNotOfPlacedOre() throws Exception {
		// With random_drop_amount off the fortune bonus is fixed, which lets the totals below be
		// compared exactly.
		start("item_drops.fortune.random_drop_amount", false, "block_listener_priority", "MONITOR");
		s.run("give Steve DIAMOND_PICKAXE 1 0 LOOT_BONUS_BLOCKS:3");
		mine("DIAMOND_ORE");
		assertTrue(s.run("inv Steve").contains("1: DIAMOND_ORE x 1"), "fortune needs autosell.fortune");
		s.run("perm Steve autosell.fortune");
		mine("DIAMOND_ORE");
		// Slot 1 goes from 1 to 6, so the fortune III break added 5 ore.
		assertTrue(s.run("inv Steve").contains("1: DIAMOND_ORE x 6"), "floor(3 x 1.2) + 1 + 1 more");
		s.run("place Steve 2 60 3 DIAMOND_ORE", "break Steve 2 60 3");
		// A block the player placed adds only 1 (6 to 7), without the fortune bonus.
		assertTrue(s.run("inv Steve").contains("1: DIAMOND_ORE x 7"));
		s.run("block 2 60 3 DIAMOND_ORE", "break Steve 2 60 3");
		// Setting the block by command at the same spot brings fortune back, adding 5 again (7 to
		// 12).
		assertTrue(s.run("inv Steve").contains("1: DIAMOND_ORE x 12"), "the mark went with the placed block");
	}

	@Test
	void silkTouchKeepsTheGlass() throws Exception {
		start();
		// Without silk touch broken glass gives nothing, leaving only the pickaxe in slot 0.
		assertTrue(s.run("give Steve IRON_PICKAXE", "block 2 60 2 GLASS", "break Steve 2 60 2", "inv Steve").endsWith("0: IRON_PICKAXE x 1\n"));
		// A second player holds the silk-touch shovel in slot 0, so the glass lands in slot 1.
		s.run("give Steve IRON_SHOVEL 1 0 SILK_TOUCH:1", "quit Steve", "join Alex", "give Alex IRON_SHOVEL 1 0 SILK_TOUCH:1");
		s.run("block 2 60 2 GLASS", "break Alex 2 60 2");
		assertTrue(s.run("inv Alex").contains("1: GLASS x 1"));
	}

	@Test
	void autoblocksTurnsIngotsIntoBlocksByHandAndOnTheTimer() throws Exception {
		start();
		String out = s.run("give Steve IRON_INGOT 20", "give Steve QUARTZ 9", "Steve: /autoblocks", "perm Steve autosell.autoblocks",
				"Steve: /autoblocks", "inv Steve", "Steve: /autoblocks help", "Steve: /autoblocks now");
		assertTrue(out.contains("[Steve] You don't have autosell.autoblocks to use /blocks!"), out);
		// 20 iron ingots pack into 2 blocks with 2 left, and 9 quartz into 2 quartz blocks with 1
		// left, so a quartz block takes 4.
		assertTrue(out.contains("0: IRON_BLOCK x 2\n  1: IRON_INGOT x 2\n  2: QUARTZ_BLOCK x 2\n  3: QUARTZ x 1\n"));
		assertTrue(out.contains("[Steve] Ingots to blocks help\n[Steve] /autoblocks - convert all ingots in your inventory to blocks\n"));
		// The unknown argument now gets the usage reply.
		assertTrue(out.contains("[Steve] Incorrect usage! Use /autoblocks help"));
		// Once toggled on, nine gold ingots become one gold block by the end of wait 31, with no
		// command run.
		out = s.run("Steve: /autoblocks toggle", "give Steve GOLD_INGOT 9", "wait 31", "inv Steve");
		assertTrue(out.contains("[Steve] Auto ingots to blocks enabled!"), out);
		assertTrue(out.contains("4: GOLD_BLOCK x 1"));
		assertTrue(s.run("Steve: /autoblocks toggle").contains("[Steve] Auto ingots to blocks disabled!"));
		// 8 snowballs pack into 2 snow blocks, 4 each, without the toggle being sent again after
		// the rejoin.
		out = s.run("quit Steve", "join Steve", "give Steve SNOWBALL 8", "wait 30", "inv Steve");
		assertTrue(out.contains("SNOW_BLOCK x 2"), "auto blocks is switched on at join: " + out);
	}
}
