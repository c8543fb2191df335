/*
 * Drives AutoSell's shop admin commands, price menu and sign shops through the test server, typing
 * console and player lines and checking the printed chat and the YAML files the plugin writes.
 * Each test starts a fresh server in a new folder with Admin joined and opped. Lines that start
 * with a player name run as that player, and bare lines run on the console. Edits to config.yml
 * take effect on a restart or on /asa reload. The assertions match exact message text, so
 * rewording a message in the plugin breaks them.
 */
package me.clip.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Shop admin, the price menu, sign shops. */
class ShopTest extends ServerTest {


	/**
	 * Admin joins and is opped on every start because the admin commands below need an operator.
	 */
	private void start(Object... config) throws Exception {
		server(config);
		s.start();
		s.run("join Admin", "op Admin");
	}

	@Test
	void shopsAreCreatedPricedAndRemovedInTheConfig() throws Exception {
		start();
		// Lines run in order, so the first additem fails on an empty hand and only the one after
		// the give adds IRON_ORE. "mine" is refused because shop names clash regardless of case.
		// "cheap" is reported as an invalid cost although the item is already listed, so the cost
		// is checked before the duplicate.
		String out = s.run("Admin: /asa addshop Mine", "Admin: /asa addshop mine", "Admin: /asa additem Mine 2", "give Admin IRON_ORE 5",
				"Admin: /asa additem Mine 2", "Admin: /asa additem Mine 3", "Admin: /asa additem Mine cheap", "Admin: /asa items Mine", "Admin: /asa shops");
		assertTrue(out.contains("[Admin] Shop Mine has been successfully created!"), out);
		assertTrue(out.contains("[Admin] mine is already a shop!"));
		assertTrue(out.contains("[Admin] You need to be holding the item you want to add to the shop!"));
		assertTrue(out.contains("[Admin] Shop Mine has been successfully updated and IRON_ORE;0 has been added at a sell price of $2.0!"));
		assertTrue(out.contains("[Admin] The item you are holding is already added to the shop specified!"));
		assertTrue(out.contains("[Admin] cheap is not a valid cost!"));
		assertTrue(out.contains("[Admin] Material: IRON_ORE Cost: $2.0"));
		// Shop1 comes from the default config, so it is listed ahead of Mine.
		assertTrue(out.contains("[Admin] 1. Shop1\n[Admin] 2. Mine\n"));
		// Each entry is stored as material;data,price, here IRON_ORE;0 at 2 as "IRON_ORE;0,2.0".
		assertEquals(Arrays.asList("IRON_ORE;0,2.0"), s.yml("config.yml").getStringList("shops.Mine.shop_list"));
		assertEquals(2, s.yml("config.yml").getInt("shops.Mine.priority"));

		// The restart proves the shop is read back from config.yml; the new server has no players,
		// so Admin joins and is opped again.
		s.stop();
		s.start();
		assertTrue(s.run("asa items Mine").contains("Material: IRON_ORE Cost: $2.0"), "read back after a restart");
		// The first delitem empties the list; the second finds IRON_ORE no longer listed.
		out = s.run("join Admin", "op Admin", "give Admin IRON_ORE", "Admin: /asa delitem Mine", "Admin: /asa delitem Mine");
		assertEquals(Collections.emptyList(), s.yml("config.yml").getStringList("shops.Mine.shop_list"));
		out += s.run("Admin: /asa delshop Mine", "Admin: /asa delshop Mine");
		assertTrue(out.contains("[Admin] Shop Mine has been successfully updated and IRON_ORE;0 has been removed!"), out);
		assertTrue(out.contains("[Admin] The item you are holding is not listed in the shop specified!"));
		assertTrue(out.contains("[Admin] Shop Mine has been successfully removed!"));
		assertTrue(out.contains("[Admin] Mine is not a valid a shop name!"));
		assertFalse(s.yml("config.yml").contains("shops.Mine"));

		// On the console there is no player, so /asa items needs a shop name there, and a shop
		// with no items says so instead of listing.
		out = s.run("asa addshop Quarry", "asa items Quarry", "asa delshop Quarry", "asa items");
		assertTrue(out.contains("Shop Quarry has been successfully created!"), out);
		assertTrue(out.contains("There are no items listed for shop Quarry"));
		assertTrue(out.contains("Shop Quarry has been successfully removed!"));
		assertTrue(out.contains("A shop name is required in the console!"));

		// Pit is written straight to config.yml and takes effect only after asa reload; at
		// priority 1 it must not displace Shop1's STONE.
		s.set("config.yml", "shops.Pit.shop_list", Arrays.asList("SAND,3.0"), "shops.Pit.priority", 1);
		out = s.run("asa reload", "asa items Shop1", "asa items Pit");
		assertTrue(out.contains("Material: STONE Cost: $0.5"), "a shop of the same priority replaces none: " + out);
		assertTrue(out.contains("Material: SAND Cost: $3.0"));
	}

	@Test
	void thePriceMenuShowsThePricesAndIsOnlyForViewing() throws Exception {
		start();
		String out = s.run("join Steve", "perm Steve autosell.items", "perm Steve autosell.shop.Shop1", "Steve: /items", "inv Steve");
		assertTrue(out.contains(" Shop1 (9 slots)\n"), out);
		// The lore prices one item and a full stack: 64 × $0.5 = $32.0.
		assertTrue(out.contains(": STONE x 1 name 'STONE' lore [Sell 1 for: $0.5, Sell 64 for: $32.0]"));
		AutoSell plugin = AutoSell.getInstance();
		// hasGUI tracks the open menu; the steps below check it is cleared on a click, on closing,
		// and on a kick followed by a rejoin.
		assertTrue(plugin.menuHandler.hasGUI(Bukkit.getPlayer("Steve")));
		assertEquals("The click in Shop1 was cancelled and it closed\n", s.run("menuclick Steve"));
		assertFalse(plugin.menuHandler.hasGUI(Bukkit.getPlayer("Steve")));
		s.run("Steve: /items", "close Steve");
		assertFalse(plugin.menuHandler.hasGUI(Bukkit.getPlayer("Steve")));
		s.run("Steve: /items", "kick Steve", "join Steve");
		assertFalse(plugin.menuHandler.hasGUI(Bukkit.getPlayer("Steve")));
		// Naming a shop needs autosell.items.Shop1, which Steve lacks, although
		// autosell.shop.Shop1 let the plain /items open Shop1.
		out = s.run("Steve: /items Nowhere", "Steve: /items Shop1");
		assertTrue(out.contains("[Steve] There is no shop named Nowhere!"), out);
		assertTrue(out.contains("[Steve] You don't have autosell.items.Shop1 to use /items"));

		// With use_gui false, /items prints each price to chat as material:data - price.
		s.set("config.yml", "shop_items_info.use_gui", false);
		out = s.run("asa reload", "Steve: /items");
		assertTrue(out.contains("[Steve] Shop: Shop1\n"), out);
		assertTrue(out.contains("[Steve] STONE:0 - $0.5\n"));
	}

	@Test
	void aSignSellsOnARightClickAndListsPricesOnALeftClick() throws Exception {
		// The GUI is off from the start, so the left click later lists prices in chat.
		start("shop_items_info.use_gui", false);
		// The first addsign runs before Admin looks at the sign and is refused. After the look, an
		// unknown shop is refused, the link succeeds, and linking the same sign again is refused.
		String out = s.run("block 3 65 0 OAK_SIGN", "block 0 65 3 STONE", "Admin: /asa addsign Shop1", "look Admin 3 65 0", "Admin: /asa addsign Nowhere",
				"Admin: /asa addsign Shop1", "Admin: /asa addsign Shop1");
		assertTrue(out.contains("[Admin] You are not looking at a sign!"), out);
		assertTrue(out.contains("[Admin] There is no shop loaded with the name Nowhere"));
		assertTrue(out.contains("[Admin] Sell all sign successfully linked to shop Shop1!"));
		assertTrue(out.contains("[Admin] That sign already has a shop setup!"));

		// Selling needs both autosell.signs.sell and the shop's own node, so the first two clicks
		// each fail one check. The third sells 10 STONE × $0.5 = $5, shown as $5 in chat and $5.00
		// by the economy. The last click finds only DIRT, which Shop1 does not buy, so it stays in
		// slot 1.
		out = s.run("join Steve", "give Steve STONE 10", "give Steve DIRT 3", "click Steve right 3 65 0", "perm Steve autosell.signs.sell",
				"click Steve right 3 65 0", "perm Steve autosell.signs.sell.Shop1", "click Steve right 3 65 0", "money Steve", "click Steve right 3 65 0");
		assertTrue(out.contains("[Steve] You don't have autosell.signs.sell to sell at that sign!"), out);
		assertTrue(out.contains("[Steve] You don't have autosell.signs.sell.Shop1 to sell at that sign!"));
		assertTrue(out.contains("[Steve] Items Sold: 10\n[Steve] Amount: $5\n"));
		assertTrue(out.contains("Steve has $5.00"));
		assertTrue(out.contains("[Steve] You don't have any items to sell to shop Shop1!"));
		assertTrue(s.run("inv Steve").contains("1: DIRT x 3"));

		// A left click with autosell.items lists Shop1's prices instead of selling.
		out = s.run("perm Steve autosell.items", "click Steve left 3 65 0");
		assertTrue(out.contains("[Steve] Shop: Shop1\n"), out);
		assertTrue(out.contains("[Steve] COAL_ORE:0 - $0.2\n"));
	}

	@Test
	void aLinkedSignIsKeptAndGuardedUntilItIsDeleted() throws Exception {
		start("block_listener_priority", "LOWEST");
		s.run("block 0 65 3 OAK_SIGN", "look Admin 0 65 3", "Admin: /asa addsign Shop1");
		// The first linked sign is stored under key 1 with its shop name.
		assertEquals("Shop1", s.yml("signs.yml").getString("signs.1.shop"));
		s.stop();
		// The start log counts the signs read back from signs.yml.
		assertTrue(s.start().contains("1 shop signs have been loaded!"));
		// The sign block is placed again after the restart, and the box -1..1, 64..66, 2..4 given
		// to explode contains it at 0 65 3. A non-op is refused outright, an op is told to delete
		// the link first, and the explosion is cancelled while the linked sign is inside it.
		String out = s.run("block 0 65 3 OAK_SIGN", "join Steve", "break Steve 0 65 3", "op Admin", "join Admin", "look Admin 0 65 3", "break Admin 0 65 3", "explode -1 64 2 1 66 4");
		assertTrue(out.contains("[Steve] You don't have permission to break that sign!\nSteve could not break OAK_SIGN"), out);
		assertTrue(out.contains("[Admin] Delete that sign with /asa delsign first!"));
		assertTrue(out.contains("The explosion was cancelled"));
		// Steve's break was cancelled, so no sign dropped into his inventory.
		assertFalse(s.run("inv Steve").contains("OAK_SIGN"), "the guard runs before the drops");
		// Once unlinked, the same explosion breaks just the sign, and a second delsign finds no
		// linked sign where Admin looks.
		out = s.run("Admin: /asa delsign", "Admin: /asa delsign", "explode -1 64 2 1 66 4");
		assertTrue(out.contains("[Admin] Sell all sign successfully removed!"), out);
		assertTrue(out.contains("[Admin] You are not looking at a sell all sign!"));
		assertTrue(out.contains("The explosion broke 1 blocks"));
		assertFalse(s.yml("signs.yml").contains("signs.1"));
	}
}
