/*
 * Checks the integrations with other server plugins: area plugins that pick a shop by the area a
 * player stands in, explosion events whose every block is sold or delivered, and backpacks that
 * are sold and receive drops. Each test passes plugin names in standIns to startup, and start then
 * adds two shops, Shop1 for stone at 0.50 and cobblestone and coal ore at 0.20, and A for dirt at
 * 1, before granting the player the toggle, Shop1 and sellall permissions. The expected money
 * totals follow from those prices.
 */
package me.clip.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Area shops, TokenEnchant explosions, backpacks. */
class HooksTest extends ServerTest {


	/**
	 * standIns is split on commas, so one argument can carry several names; Shop1 has priority 1
	 * and A priority 2.
	 */
	private String start(String standIns, Object... config) throws Exception {
		server(config);
		s.set("config.yml", "shops.Shop1.priority", 1, "shops.Shop1.shop_list", Arrays.asList("STONE,0.50", "COBBLESTONE,0.20", "COAL_ORE,0.20"),
				"shops.A.priority", 2, "shops.A.shop_list", Arrays.asList("DIRT,1"));
		String out = s.start(standIns.split(","));
		s.run("join Steve", "perm Steve autosell.toggle", "perm Steve autosell.shop.Shop1", "perm Steve autosell.sellall");
		return out;
	}

	@ParameterizedTest
	@CsvSource({"MineResetLite,hooks.mine_reset_lite.enabled", "WorldGuard,hooks.worldguard.enabled", "PrisonMines,hooks.prisonmines.enabled",
			"AsylumMines,hooks.asylum_mines.enabled", "JetsPrisonMines,hooks.jets_prison_mines.enabled"})
	void insideAnAreaTheShopOfItsNameBuys(String plugin, String hook) throws Exception {
		// mine_reset_lite is on in the default config, so it is switched off here to leave each
		// row's own hook enabled.
		String out = start(plugin, "hooks.mine_reset_lite.enabled", false, hook, true);
		assertTrue(out.contains("Area hook with: " + plugin + " setup successfully."), out);
		// Area A spans 0 50 0 to 10 70 10, so 20 64 20 lies outside it and /asa whatarea reports
		// no area there.
		out = s.run("area A 0 50 0 10 70 10", "join Admin", "op Admin", "Admin: /asa whatarea", "tp Admin 20 64 20", "Admin: /asa whatarea");
		assertTrue(out.contains("[Admin] " + plugin + " area: A detected where you are standing!"), out);
		assertTrue(out.contains("[Admin] No " + plugin + " area found where you are standing!"));

		// Inside A only dirt has a price, so the 4 dirt sell for $4 and the stone stays; outside
		// any area the Shop1 permission buys the 2 stone at 0.50 for $1.
		out = s.run("give Steve DIRT 4", "give Steve STONE 2", "Steve: /sellall", "tp Steve 20 64 20", "Steve: /sellall", "money Steve");
		assertTrue(out.contains("[Steve] Items Sold: 4\n[Steve] Amount: $4\n"), out);
		assertTrue(out.contains("[Steve] Items Sold: 2\n[Steve] Amount: $1\n"), "the permission shop outside every area");
		out = s.run("give Steve DIAMOND_PICKAXE", "Steve: /autosell", "block 5 60 5 DIRT", "break Steve 5 60 5", "money Steve");
		// The dirt broken at 5 60 5 lies inside A and sells for $1, raising the $5 total to $6.
		assertTrue(out.contains("Steve has $6.00"), "a block mined in the area sells to its shop: " + out);
	}

	@Test
	void withoutTheAreaPluginThereIsNoAreaHook() throws Exception {
		// The default config keeps mine_reset_lite enabled while only WorldGuard is listed, and
		// startup must report the area hook as failed.
		String out = start("WorldGuard");
		assertTrue(out.contains("Failed to establish a hook for area handling."), out);
		assertTrue(s.run("join Admin", "op Admin", "Admin: /asa whatarea").contains("[Admin] No area hook setup!"));
	}

	@Test
	void tokenEnchantExplosionsSellOrDeliverTheDrops() throws Exception {
		String out = start("TokenEnchant");
		assertTrue(out.contains("TokenEnchant was found! Integration with TEBlockExplodeEvent enabled!"), out);
		// The explosion covers 5 60 5 to 5 60 7: two stone at 0.50 and one coal ore at 0.20 pay
		// $1.20, and nothing reaches the inventory.
		out = s.run("give Steve DIAMOND_PICKAXE", "Steve: /autosell", "block 5 60 5 STONE", "block 5 60 6 STONE", "block 5 60 7 COAL_ORE",
				"teexplode Steve 5 60 5 5 60 7", "money Steve", "inv Steve");
		assertTrue(out.contains("Steve has $1.20"), "each of the equal drops is paid: " + out);
		assertTrue(out.endsWith("0: DIAMOND_PICKAXE x 1\n"));
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(5, 60, 7).getType());
		// With /autosell toggled off the exploded stone and dirt go to the inventory instead,
		// after the pickaxe in slot 0.
		out = s.run("Steve: /autosell", "block 5 60 5 STONE", "block 5 60 6 DIRT", "teexplode Steve 5 60 5 5 60 7", "inv Steve");
		assertTrue(out.contains("1: STONE x 1\n  2: DIRT x 1\n"), out);
	}

	@Test
	void toggledBackpacksAreSoldAndReceiveTheDrops() throws Exception {
		String out = start("VKBackPack");
		assertTrue(out.contains("VKBackPack was found! Integration with backpacks enabled!"), out);
		// The first /bptoggle is refused for the permission and the second for lacking a backpack;
		// after a backpack with 10 stone is created the toggle goes on and then off.
		out = s.run("Steve: /bptoggle", "perm Steve autosell.bptoggle", "Steve: /bptoggle", "backpack Steve STONE 10", "Steve: /bptoggle", "Steve: /bptoggle");
		assertTrue(out.contains("[Steve] You don't have autosell.bptoggle to toggle backpack selling on or off!"), out);
		assertTrue(out.contains("[Steve] You don't have any backpacks!"));
		assertTrue(out.contains("[Steve] Backpack selling enabled\n"));
		assertTrue(out.contains("[Steve] Backpack selling disabled\n"));
		// With the toggle off only the 5 cobblestone sell, 5 x 0.20 = $1; after the rejoin the
		// backpack's 10 stone sell at 0.50 for $5, $6 in all.
		out = s.run("give Steve COBBLESTONE 5", "Steve: /sellall", "quit Steve", "join Steve", "Steve: /sellall", "money Steve");
		assertTrue(out.contains("[Steve] Items Sold: 5\n[Steve] Amount: $1\n"), "the toggle is off: " + out);
		assertTrue(out.contains("[Steve] Items Sold: 10\n[Steve] Amount: $5\n"), "toggled on at join");
		assertTrue(out.contains("Steve has $6.00"));

		// The broken coal ore lands in the backpack's first slot rather than the player inventory.
		s.run("block 1 60 1 COAL_ORE", "break Steve 1 60 1");
		out = s.run("inv Steve");
		assertTrue(out.contains("Steve's backpack (27 slots)\n  0: COAL_ORE x 1\n"), out);
		// An admin binds the sign to Shop1; right-clicked with both sign permissions it sells the
		// backpack's coal ore for $0.2 and removes it.
		out = s.run("block 3 65 0 OAK_SIGN", "join Admin", "op Admin", "look Admin 3 65 0", "Admin: /asa addsign Shop1", "perm Steve autosell.signs.sell",
				"perm Steve autosell.signs.sell.Shop1", "click Steve right 3 65 0", "money Steve");
		assertTrue(out.contains("[Steve] Items Sold: 1\n[Steve] Amount: $0.2\n"), out);
		assertFalse(s.run("inv Steve").contains("COAL_ORE"));
	}
}
