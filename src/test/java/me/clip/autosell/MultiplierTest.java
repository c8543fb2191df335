/*
 * Checks how sale multipliers are granted, capped, shown, counted down, saved to multipliers.yml
 * and loaded again, and how permission and shop multipliers from their own files add to a sale.
 * Player multipliers are read back under the UUID key in STEVE and the global one under
 * global_multiplier. Times are given as plain minutes, as H:mm or as DD:HH:mm, with 0 meaning no
 * expiry, and each test starts with the player holding the self-multiplier, Shop1 and sellall
 * permissions.
 */
package me.clip.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** /asmultiplier, multiplier admin, expiry and keeping, permission and shop multipliers. */
class MultiplierTest extends ServerTest {

	/**
	 * nameUUIDFromBytes over "OfflinePlayer:" plus the name is how offline-mode Bukkit servers
	 * derive a player UUID, so this is the saved_multipliers key of the joined player.
	 */
	private static final String STEVE = "saved_multipliers." + UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes());


	private void start(Object... config) throws Exception {
		server(config);
		s.start();
		s.run("join Steve", "perm Steve autosell.multiplier.self", "perm Steve autosell.shop.Shop1", "perm Steve autosell.sellall");
	}

	@Test
	void adminsMakeAddStackAndRemoveMultipliers() throws Exception {
		start();
		// Adding stacks value and time: 2 for 2m plus 0.5 for 1:0 gives 2.5 for 1h 2m,
		// stackmultiplier with 30 adds 30m for 1h 32m while the value stays 2.5, and setmultiplier
		// replaces it with 4.0 for one day.
		String out = s.run("asa addmultiplier Steve 2 2", "asa addmultiplier Steve 0.5 1:0", "asa stackmultiplier Steve 1 30", "asa setmultiplier Steve 4 1:0:0",
				"asa addmultiplier Alex 2 2", "asa addmultiplier Steve 2 soon", "asa addmultiplier Steve 2 1:x:0", "asa addmultiplier Steve much 2");
		assertTrue(out.contains("A multiplier of 2.0 has been added for Steve\nand will expire in 2m\n[Steve] You now have a multiplier of 2.0"), out);
		assertTrue(out.contains("Steve now has a multiplier of 2.5\nand will expire in 1h 2m\n"));
		assertTrue(out.contains("Steve now has a multiplier of 2.5\nand will expire in 1h 32m\n"));
		assertTrue(out.contains("[Steve] You now have a multiplier of 4.0\n[Steve] set to expire in 1d 0h 0m"));
		// The last four commands are rejected: an offline player, a time that is not a number, a
		// non-numeric part inside a time, and a non-numeric multiplier.
		assertTrue(out.contains("Alex is not online!"));
		assertTrue(out.contains("soon is not a valid time! \nexamples:\nDD:HH:mm - 3:12:30 - 3 days, 12 hours, 30 minutes"));
		assertTrue(out.contains("1:x:0 is not a valid time!"));
		assertTrue(out.contains("much is not a valid multiplier!"));

		// The global multiplier goes to each online player and to the broadcast; stacking 30 onto
		// a never-expiring one gives an expiry in 30m.
		out = s.run("asa addmultiplier global 1.5 0", "asa stackmultiplier global 1 30", "join Admin", "op Admin", "Admin: /asa setmultiplier Admin 3 0", "wait 300");
		assertTrue(out.contains("[Steve] A GLOBAL multiplier of 1.5 has been set!\n[Broadcast] A GLOBAL multiplier of 1.5 has been set!"), out);
		assertTrue(out.contains("[Broadcast] and will expire in 30m"));
		assertTrue(out.contains("[Admin] You now have a multiplier of 3.0\n[Admin] and will not expire!"));
		assertTrue(s.yml("multipliers.yml").contains(STEVE) && s.yml("multipliers.yml").contains("global_multiplier"));
		// The second delete finds nothing left; an admin can stack a multiplier onto another
		// player and remove their own.
		out = s.run("asa delmultiplier Steve", "asa delmultiplier Steve", "Admin: /asa delmultiplier global", "asa delmultiplier global",
				"Admin: /asa stackmultiplier Steve 2 10", "Admin: /asa delmultiplier Admin");
		assertTrue(out.contains("Multiplier for player Steve has been removed!\nThere is no active multiplier for player: Steve\n"), out);
		assertTrue(out.contains("[Admin] Global multiplier removed!\nThere is no active global multiplier!\n"));
		assertTrue(out.contains("[Admin] A multiplier of 2.0 has been added for Steve"));
		assertTrue(out.contains("[Admin] Multiplier for player Admin has been removed!"));
		YamlConfiguration saved = s.yml("multipliers.yml");
		assertFalse(saved.contains("global_multiplier"), "removed multipliers leave multipliers.yml");
		assertFalse(saved.contains("saved_multipliers." + UUID.nameUUIDFromBytes("OfflinePlayer:Admin".getBytes())));
	}

	@Test
	void multipliersAreCappedAtTheDefaultLimitAndAtAPermissionLimit() throws Exception {
		// The default limit of 5 caps both the personal 500 and the global 9, and the vip
		// permission limit of 3 lowers the personal one further.
		start("multiplier_default_limit", 5, "multiplier_perm_limits.vip.priority", 1, "multiplier_perm_limits.vip.limit", 3);
		String out = s.run("asa setmultiplier Steve 500 10", "asa addmultiplier global 9 10", "perm Steve autosell.multilimit.vip", "Steve: /asmultiplier");
		assertTrue(out.contains("[Steve] You now have a multiplier of 5.0"), out);
		assertTrue(out.contains("[Broadcast] A GLOBAL multiplier of 5.0 has been set!"));
		assertTrue(out.contains("[Steve] Your current multiplier is 3.0 and will expire in 10m"));
	}

	@Test
	void theMultiplierCommandShowsEachKindOfMultiplier() throws Exception {
		start();
		// The first /multiplier finds none; then a never-expiring global 1, a personal 2 for
		// 3:12:30 and the example permission multiplier of 1.5 must all appear in one listing.
		String out = s.run("Steve: /multiplier", "asa addmultiplier global 1 0", "asa addmultiplier Steve 2 3:12:30", "perm Steve some.multiplier.permission",
				"Steve: /multiplier", "Steve: /multiplier Alex", "perm Steve autosell.multiplier.others", "Steve: /multiplier Alex", "Steve: /multiplier steve",
				"Steve: /multiplier a b");
		assertTrue(out.contains("[Steve] You don't have a multiplier at the moment..."), out);
		assertTrue(out.contains("[Steve] Global multiplier: 1.0 expires in never\n[Steve] You have a permission based multiplier of 1.5\n"
				+ "[Steve] Your current multiplier is 2.0 and will expire in 3d 12h 30m\n"));
		assertTrue(out.contains("[Steve] You don't have autosell.multiplier.others to check another players multiplier!"));
		assertTrue(out.contains("[Steve] Alex doesn't have a multiplier at the moment..."));
		// The lowercase name still resolves to the online player; two arguments get the usage
		// reply.
		assertTrue(out.contains("[Steve] Steve's current multiplier is 2.0 and will expire in 3d 12h 30m"));
		assertTrue(out.contains("[Steve] Incorrect usage! Use /multiplier <player>"));
		// Restarting with multipliers_enabled false refuses the command, and 10 stone sell at 0.50
		// for $5 with no 2.0 applied.
		s.stop();
		s.set("config.yml", "autosell.multipliers_enabled", false);
		s.start();
		out = s.run("join Steve", "perm Steve autosell.shop.Shop1", "perm Steve autosell.sellall", "Steve: /asmultiplier", "give Steve STONE 10", "Steve: /sellall");
		assertTrue(out.contains("[Steve] Multipliers are currently disabled!"), out);
		assertTrue(out.contains("[Steve] Amount: $5\n"), "the saved multiplier is not loaded");
		assertFalse(out.contains("Exception"));
	}

	@Test
	void multipliersCountDownExpireAndAreKeptAcrossRestarts() throws Exception {
		start();
		String out = s.run("asa addmultiplier Steve 2 10", "asa addmultiplier global 1 10", "wait 300");
		YamlConfiguration saved = s.yml("multipliers.yml");
		// Both multipliers started at 10 minutes, so after five minutes the file shows 5 left for
		// each.
		assertEquals(5, saved.getInt(STEVE + ".time_left"), "saved on the interval after five minutes");
		assertEquals(5, saved.getInt("global_multiplier.time_left"));
		// At 9 minutes nothing has expired; the next 60 reaches 10 and both expire.
		out = s.run("wait 240");
		assertFalse(out.contains("expired"), out);
		out = s.run("wait 60");
		assertTrue(out.contains("[Steve] Your AutoSell multiplier has expired..."), out);
		assertTrue(out.contains("[Broadcast] The global multiplier has expired!"));
		assertFalse(s.yml("multipliers.yml").contains(STEVE));
		assertFalse(s.yml("multipliers.yml").contains("global_multiplier"), "the saved copy goes with the global");

		s.run("asa addmultiplier Steve 3 45", "asa addmultiplier global 1 2");
		s.stop();
		// Stopping writes the personal multiplier with its full 45 minutes.
		assertEquals(45, s.yml("multipliers.yml").getInt(STEVE + ".time_left"));
		s.start();
		out = s.run("asa version", "join Steve", "perm Steve autosell.multiplier.self", "Steve: /asmultiplier");
		assertTrue(out.contains("0 active multiplier(s)!"), "a player's multiplier waits for the login: " + out);
		// Both survive the restart, the personal one showing again only after the player joins.
		assertTrue(out.contains("[Steve] Global multiplier: 1.0 expires in 2m\n[Steve] Your current multiplier is 3.0 and will expire in 45m"));
		out = s.run("wait 61");
		assertTrue(out.contains("[Steve] The global multiplier has expired!\n[Broadcast] The global multiplier has expired!"), out);
	}

	@Test
	void permissionAndShopMultipliersAreWrittenRepairedAndAddedToSales() throws Exception {
		start();
		// The first start writes example entries into both multiplier files.
		assertEquals("some.multiplier.permission", s.yml("permission_multipliers.yml").getString("permission_multipliers.example.permission"));
		assertEquals(Arrays.asList("shop1", "shop2"), s.yml("shop_multipliers.yml").getStringList("shop_multipliers.example.shops"));
		// vip adds 0.5 for rank.vip, broken has no multiplier value and must be repaired to 1.5 on
		// reload, and miner adds 1 for rank.miner on Shop1 sales.
		s.set("permission_multipliers.yml", "permission_multipliers.vip.priority", 2, "permission_multipliers.vip.permission", "rank.vip",
				"permission_multipliers.vip.multiplier", 0.5, "permission_multipliers.broken.permission", "rank.broken");
		s.set("shop_multipliers.yml", "shop_multipliers.miner.priority", 2, "shop_multipliers.miner.permission", "rank.miner",
				"shop_multipliers.miner.multiplier", 1, "shop_multipliers.miner.shops", Arrays.asList("Shop1"));
		String out = s.run("asa reload");
		assertTrue(out.contains("2 permission based multipliers loaded!\n2 permission based shop multipliers loaded!"), out);
		assertTrue(out.contains("Multiplier broken was invalid and was automatically fixed!"));
		assertEquals(1.5, s.yml("permission_multipliers.yml").getDouble("permission_multipliers.broken.multiplier"));

		// 10 stone at 0.50 is $5: with rank.vip the multiplier is 1.5 for $7.5, with rank.miner
		// added it is 2.5 for $12.5, $20 in all.
		out = s.run("give Steve STONE 10", "perm Steve rank.vip", "Steve: /sellall", "give Steve STONE 10", "perm Steve rank.miner", "Steve: /sellall", "money Steve");
		assertTrue(out.contains("[Steve] Amount: $7.5\n[Steve] Multiplier: 1.5"), out);
		assertTrue(out.contains("[Steve] Amount: $12.5\n[Steve] Multiplier: 2.5"));
		assertTrue(out.contains("Steve has $20.00"));
	}
}
