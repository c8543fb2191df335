/*
 * Checks selling: the /autosell toggle and when it switches itself off, payment for mined blocks,
 * /sellall and its refusals, /asworth prices, the interval stats announcement, and the AutoSellAPI
 * and SellHandler calls. Shop1 prices stone at 0.50 and coal ore and cobblestone at 0.20 while
 * dirt has no price, which the money totals below follow from. seller starts from the given config
 * pairs and grants the player the toggle, Shop1, sellall and worth permissions.
 */
package me.clip.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.clip.autosell.events.AutoSellAnnounceEvent;
import me.clip.autosell.events.AutoSellEvent;
import me.clip.autosell.objects.SellResponse;
import me.clip.autosell.objects.SellResponseType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** /autosell, auto-sell on break, /sellall, /asworth, sell announcements, API. */
class SellTest extends ServerTest {


	private String seller(Object... config) throws Exception {
		server(config);
		s.start();
		return s.run("join Steve", "perm Steve autosell.toggle", "perm Steve autosell.shop.Shop1", "perm Steve autosell.sellall", "perm Steve autosell.worth");
	}

	@Test
	void autosellTogglesWithThePermissionOutsideDisabledWorlds() throws Exception {
		server();
		s.start();
		// The toggle is refused, then on, then off, and refused in someworld, so the API reports
		// sell mode off; the console's bare autosell is pointed to /asa.
		String out = s.run("join Steve", "Steve: /autosell", "perm Steve autosell.toggle", "Steve: /autosell", "Steve: /autosell", "tp Steve 0 64 0 someworld",
				"Steve: /autosell", "autosell");
		assertTrue(out.contains("[Steve] You don't have autosell.toggle to use AutoSell!\n"), out);
		assertTrue(out.contains("[Steve] AutoSell enabled\n[Steve] AutoSell disabled\n"));
		assertTrue(out.contains("[Steve] AutoSell is disabled in your current world!"));
		assertTrue(out.contains("Use /asa for console commands!"));
		assertFalse(AutoSellAPI.isInAutoSellMode(Bukkit.getPlayer("Steve")));
	}

	@Test
	void aMinedPricedBlockIsPaidForAndWearsTheTool() throws Exception {
		// With tools_never_break off the mining wears the pickaxe, shown as data 1 on the stone
		// pickaxe.
		seller("tools_never_break", false);
		List<AutoSellEvent> sales = new ArrayList<AutoSellEvent>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onSell(AutoSellEvent e) {
				sales.add(e);
			}
		}, AutoSell.getInstance());
		// One coal ore pays 0.20 and gives 2 exp with no ore kept; one AutoSellEvent names Shop1
		// and the first stats entry counts the one item.
		String out = s.run("give Steve STONE_PICKAXE", "Steve: /autosell", "block 1 60 1 COAL_ORE", "break Steve 1 60 1", "money Steve", "inv Steve");
		assertTrue(out.contains("Steve has $0.20"), out);
		assertTrue(out.contains("2 exp"));
		assertTrue(out.contains("0: STONE_PICKAXE x 1 data 1\n"));
		assertFalse(out.contains("COAL_ORE x"));
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(1, 60, 1).getType());
		assertEquals(1, sales.size());
		assertEquals("Shop1", sales.get(0).getShop().getName());
		assertEquals(1, AutoSell.getInstance().getStats().get(0).getItemsSold());
	}

	@Test
	void requireToolsKeepsTheBlockUnsoldWithoutATool() throws Exception {
		seller();
		// With no tool in hand the mined stone is not paid for and lands in slot 0.
		String out = s.run("Steve: /autosell", "block 1 60 1 STONE", "break Steve 1 60 1", "money Steve", "inv Steve");
		assertTrue(out.contains("Steve has $0.00"), out);
		assertTrue(out.contains("0: STONE x 1"));
	}

	@Test
	void creativeModeOrADisabledWorldSwitchesSellModeOff() throws Exception {
		seller("autosell.disabled_worlds", Arrays.asList("mines"));
		// Creative mode turns sell mode off before the break, so the stone earns nothing.
		String out = s.run("give Steve STONE_PICKAXE", "Steve: /autosell", "gamemode Steve creative", "block 1 60 1 STONE", "break Steve 1 60 1",
				"money Steve");
		assertTrue(out.contains("[Steve] AutoSell disabled\nSteve broke STONE"), out);
		assertTrue(out.contains("Steve has $0.00"));
		// Entering mines, listed in disabled_worlds, turns sell mode off again.
		out = s.run("gamemode Steve survival", "Steve: /autosell", "tp Steve 0 64 0 mines", "block 1 60 1 STONE mines", "break Steve 1 60 1",
				"money Steve");
		assertTrue(out.contains("[Steve] AutoSell disabled\n"), out);
		assertFalse(AutoSellAPI.isInAutoSellMode(Bukkit.getPlayer("Steve")));
	}

	@Test
	void sellAllSellsThePricedStacksOfTheInventory() throws Exception {
		seller();
		// 64 stone at 0.50 and 10 cobblestone at 0.20 make 74 items and $34; the 5 dirt and the
		// stone with data 1 stay.
		String out = s.run("give Steve STONE 64", "give Steve COBBLESTONE 10", "give Steve DIRT 5", "give Steve STONE 3 1", "Steve: /sellall", "money Steve");
		assertTrue(out.contains("[Steve] Items Sold: 74\n[Steve] Amount: $34\n"), out);
		assertTrue(out.contains("Steve has $34.00"));
		out = s.run("inv Steve");
		assertTrue(out.endsWith("(36 slots)\n  2: DIRT x 5\n  3: STONE x 3 data 1\n"), "another data value has no price: " + out);
		// 2 stone pay $1, doubled to $2 once a global 1 makes the multiplier 2.0, for 34 + 2 = 36;
		// the 3 cobblestone stay in slot 1.
		out = s.run("give Steve STONE 2", "give Steve COBBLESTONE 3", "offhand Steve COBBLESTONE", "asa addmultiplier global 1 0", "sellall Steve", "money Steve", "inv Steve");
		assertTrue(out.contains("[Steve] Amount: $2\n[Steve] Multiplier: 2.0"), out);
		assertTrue(out.contains("Steve has $36.00"));
		assertTrue(out.contains("1: COBBLESTONE x 3\n"), "the stack matching the off-hand item is kept");
	}

	@Test
	void sellAllRefusesWhatTheShopRulesRefuse() throws Exception {
		seller();
		// The admin prices dirt at 0 in Shop1, so the 5 dirt would pay nothing and /sellall keeps
		// them; later steps refuse an unknown shop, a shop without its sellall node, no shop
		// permission, no sellall permission and an offline player.
		String out = s.run("join Admin", "op Admin", "give Admin DIRT", "Admin: /asa additem Shop1 0", "give Steve DIRT 5", "Steve: /sellall",
				"Steve: /sellall Nowhere", "Steve: /sellall Shop1", "perm Steve -autosell.shop.Shop1", "Steve: /sellall",
				"perm Steve -autosell.sellall", "Steve: /sellall", "sellall Alex", "inv Steve");
		assertTrue(out.contains("[Steve] You don't have any items to sell at shop Shop1!"), out);
		assertTrue(out.contains("  0: DIRT x 5\n"), "a sale that pays nothing keeps the items");
		assertTrue(out.contains("[Steve] Nowhere is not a valid shop!"));
		assertTrue(out.contains("[Steve] You don't have autosell.sellall.Shop1 to use /sellall <shop>!"));
		assertTrue(out.contains("[Steve] You don't have a shop to sell to!."));
		assertTrue(out.contains("[Steve] You don't have autosell.sellall to use /sellall"));
		assertTrue(out.contains("Player:Alex is not online!"));
		// The disabled flag takes effect only after asa reload, which runs first.
		s.set("config.yml", "sellall.enabled", false);
		assertTrue(s.run("asa reload", "sellall Steve").contains("[Steve] /sellall is currently disabled!!"));
	}

	@Test
	void worthShowsThePriceOfTheHeldItem() throws Exception {
		seller();
		// The held stone is priced at 0.50, then at 1.0 after a global 1, with x64 giving 32 and
		// 64; without the Shop1 permission no shop is found, and dirt has no price.
		String out = s.run("Steve: /asworth", "give Steve STONE", "Steve: /asworth", "asa addmultiplier global 1 0", "Steve: /asworth",
				"perm Steve -autosell.shop.Shop1", "Steve: /asworth", "join Alex", "perm Alex autosell.worth", "perm Alex autosell.shop.Shop1",
				"give Alex DIRT", "Alex: /asworth");
		assertTrue(out.contains("[Steve] You must be holding an item to check the value"), out);
		assertTrue(out.contains("[Alex] No price found for the item in your hand"));
		assertTrue(out.contains("[Steve] Worth for: STONE x1/$0.5 x64/$32.0 at shop: Shop1"));
		assertTrue(out.contains("[Steve] Worth for: STONE x1/$1.0 x64/$64.0 at shop: Shop1"));
		assertTrue(out.contains("[Steve] No shop found to check the worth of the item in your hand"));
	}

	@Test
	void sellersGetTheirIntervalStatsUnlessTheAnnouncementIsCancelled() throws Exception {
		seller("autosell.interval_announcements.interval", 30);
		String out = s.run("give Steve STONE_PICKAXE", "Steve: /autosell", "block 1 60 1 STONE", "break Steve 1 60 1", "block 1 60 1 STONE",
				"break Steve 1 60 1", "wait 2");
		// Two stones at 0.50 show as 2 items and $1; the following 30 brings no stats after no
		// further sales.
		assertTrue(out.contains("[Steve] Your AutoSell stats...\n[Steve] Items Sold: 2\n[Steve] Amount: $1\n"), out);
		assertFalse(s.run("wait 30").contains("stats"));
		// Cancelling the announcement event suppresses the stats even though a stone was sold in
		// that interval.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onAnnounce(AutoSellAnnounceEvent e) {
				e.setCancelled(true);
			}
		}, AutoSell.getInstance());
		out = s.run("block 1 60 1 STONE", "break Steve 1 60 1", "wait 30");
		assertFalse(out.contains("stats"), out);
	}

	@Test
	void theApiAnswersFromTheLiveState() throws Exception {
		seller();
		s.run("give Steve STONE 10", "give Steve DIRT 3", "Steve: /autosell");
		Player steve = Bukkit.getPlayer("Steve");
		assertTrue(AutoSellAPI.isInAutoSellMode(steve));
		assertEquals("Shop1", AutoSellAPI.getCurrentShop(steve).getName());
		assertEquals(1, AutoSellAPI.getAllShops().size());
		// Coal ore is priced and dirt is not, so the offer counts 5 items worth 5 x 0.20 = $1.
		SellResponse offer = SellHandler.sellItems(steve, Arrays.asList(new ItemStack(Material.COAL_ORE, 5), new ItemStack(Material.DIRT)),
				SellHandler.getShop("Shop1"));
		assertEquals(SellResponseType.SUCCESS, offer.getType());
		assertEquals(5, offer.getTotalItems());
		SellResponse sale = SellHandler.sellInventory(steve, SellHandler.getShop("Shop1"));
		assertEquals(10, sale.getTotalItems());
		assertEquals(5.0, sale.getTotalCost(), 1e-9);
		// Only the unpriced dirt is left, so a second inventory sale has no items; money of $6 is
		// the $1 offer plus the $5 sale.
		assertEquals(SellResponseType.FAIL_NO_ITEMS, SellHandler.sellInventory(steve, SellHandler.getShop("Shop1")).getType());
		assertTrue(s.run("money Steve").contains("Steve has $6.00"));
	}
}
