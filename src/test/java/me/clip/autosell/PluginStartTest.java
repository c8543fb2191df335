/*
 * Checks the plugin's life cycle: a first start writes the default files and binds the commands, a
 * stop saves multipliers and signs, a missing economy disables the plugin without writing config,
 * and admin commands report version, shops and reloads. It also covers the block listener priority
 * and edited messages read from the config files, and the update check against a local HTTP server
 * whose address is handed over in a system property.
 */
package me.clip.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Enable and disable, admin help, version and reload, update check, messages. */
class PluginStartTest extends ServerTest {

	@Test
	void enableWritesTheFilesAndBindsTheCommandsAndDisableSaves() throws Exception {
		server();
		String out = s.start();
		assertTrue(out.contains("[AutoSell] 1 shops loaded!"), out);
		assertTrue(out.contains("[AutoSell] 3 auto smelt entries loaded!"));
		assertTrue(out.contains("BlockBreakEvent priority set to HIGHEST!"));
		assertTrue(out.contains("[AutoSell] 0 shop signs have been loaded!"));
		for (String f : Arrays.asList("config.yml", "messages.yml", "multipliers.yml", "permission_multipliers.yml", "shop_multipliers.yml", "signs.yml")) {
			assertTrue(s.file(f).exists(), f);
		}

		YamlConfiguration config = s.yml("config.yml");
		assertTrue(config.getBoolean("check_updates"));
		assertTrue(config.getBoolean("hooks.mine_reset_lite.enabled"));
		assertEquals(300, config.getInt("multiplier_save_interval"));
		assertTrue(config.getBoolean("autosell.multipliers_enabled"));
		assertEquals(60, config.getInt("autosell.interval_announcements.interval"));
		assertTrue(config.getStringList("item_drops.fortune.fortune_blocks").contains("DIAMOND_ORE"));
		assertEquals(Arrays.asList("STONE,0.50", "COBBLESTONE,0.20", "IRON_ORE,0.35", "COAL_ORE,0.20"), config.getStringList("shops.Shop1.shop_list"));
		assertEquals("Q", config.getString("money.quadrillions_format"));
		YamlConfiguration messages = s.yml("messages.yml");
		// Every Lang constant is compared, so each must be written to messages.yml at its path
		// with its default text.
		for (Lang lang : Lang.values()) {
			assertEquals(lang.getDefault(), messages.getString(lang.getPath()), lang.getPath());
		}

		// A reply of only the command name is taken as the sign of an unbound command, so each
		// plugin command must answer with something else, and the console's bare sellall gets its
		// usage message.
		out = s.run("join Steve", "Steve: /autosell", "Steve: /autosmelt", "Steve: /asa", "Steve: /multiplier", "Steve: /blocks",
				"Steve: /sellall", "Steve: /items", "Steve: /asworth", "sellall", "Steve: /bptoggle");
		for (String command : Arrays.asList("autosell", "autosmelt", "asa", "multiplier", "blocks", "sellall", "items", "asworth")) {
			assertFalse(out.contains("[Steve] /" + command + "\n"), command + " is bound: " + out);
		}
		assertFalse(out.contains("internal error"));
		assertTrue(out.contains("Incorrect usage: /sellall <player> (shop)"));
		assertTrue(out.contains("[Steve] /bptoggle"), "bptoggle is bound only with VKBackPack");

		// The global 2.0 multiplier gives the stop one multiplier to save.
		out = s.run("asa addmultiplier global 2 10", "Steve: /autosell");
		out = s.stop();
		assertTrue(out.contains("[AutoSell] 1 multipliers have been saved!"), out);
		assertTrue(out.contains("[AutoSell] 0 shop signs have been saved!"));
		assertEquals(2.0, s.yml("multipliers.yml").getDouble("global_multiplier.multiplier"));
	}

	@Test
	void withoutAnEconomyThePluginDisablesItself() throws Exception {
		server();
		// A sign entry is written and its text captured before the failed start, so the final
		// comparison proves disabling leaves signs.yml untouched.
		s.set("signs.yml", "signs.1.shop", "Shop1");
		String signs = Files.readString(s.file("signs.yml").toPath());
		String out = s.start(false);
		assertTrue(out.contains("[SEVERE] [AutoSell] Could not hook into an economy plugin through Vault!"), out);
		assertTrue(out.contains("[SEVERE] [AutoSell] Please make sure you have a Vault compatible economy plugin installed and at least Vault 1.4.1"));
		assertFalse(out.contains("Error occurred while disabling"), "the disable ends without an error");
		assertTrue(s.run("asa version").contains("Cannot execute command 'asa' in plugin AutoSell - plugin is disabled."));
		// No default config is written on this path.
		assertFalse(s.file("config.yml").exists());
		assertEquals(signs, Files.readString(s.file("signs.yml").toPath()));
	}

	@Test
	void theBlockListenerPriorityComesFromTheConfig() throws Exception {
		// Low is accepted as LOW; an unknown value such as sometimes falls back to HIGHEST.
		server("block_listener_priority", "Low");
		assertTrue(s.start().contains("BlockBreakEvent priority set to LOW!"));
		s.stop();
		s.set("config.yml", "block_listener_priority", "sometimes");
		String out = s.start();
		assertTrue(out.contains("BlockBreakEvent priority was incorrect!"));
		assertTrue(out.contains("Defaulting to HIGHEST BlockBreakEvent priority!"));
	}

	@Test
	void adminHelpVersionAndReload() throws Exception {
		server();
		s.start();
		String out = s.run("asa", "asa version");
		assertTrue(out.contains("/asa addsign <shop>"), out);
		assertTrue(out.contains("AutoSell 1.0.0\ncreated by: example_dev\n1 shop(s) loaded!\n0 active multiplier(s)!"));
		// The extra shop is written to config.yml while running, and only asa reload brings the
		// count to 2 with Extra listed second.
		s.set("config.yml", "shops.Extra.priority", 2, "shops.Extra.shop_list", Arrays.asList("DIRT,1.5"));
		out = s.run("asa reload", "asa shops");
		assertTrue(out.contains("You have successfully reloaded AutoSell\n2 shops loaded!\n0 signs loaded!\n3 AutoSmelt entries loaded!"), out);
		assertTrue(out.contains("2. Extra"));
		// An opped player gets the same help, and an unknown subcommand gets the usage reply.
		out = s.run("join Admin", "op Admin", "Admin: /asa", "Admin: /asa nonsense");
		assertTrue(out.contains("[Admin] /asa whatarea"), out);
		assertTrue(out.contains("[Admin] Incorrect usage! Use /asa"));
	}

	@Test
	void editedMessagesReachThePlayers() throws Exception {
		server();
		s.start();
		// The file is edited between a stop and a start so the new text is read at startup.
		s.stop();
		// The stored text keeps its & code while the chat text arrives without it, and {0} is
		// filled with the missing permission.
		s.set("messages.yml", "autosell_toggle_on", "&bSelling now", "autosell_no_permission", "&cYou need {0}!");
		s.start();
		String out = s.run("join Steve", "Steve: /autosell", "perm Steve autosell.toggle", "Steve: /autosell");
		assertTrue(out.contains("[Steve] You need autosell.toggle!"), out);
		assertTrue(out.contains("[Steve] Selling now"));
		assertEquals("&bSelling now", s.yml("messages.yml").getString("autosell_toggle_on"));
	}

	@Test
	void theUpdaterReportsANewerVersionAndNoneWhenTheSiteIsUnreachable() throws Exception {
		// Port 0 lets the system choose a free port, read back for the URL; every request gets the
		// body 99.1, above the running 1.0.0.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			byte[] body = "99.1".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		site.start();
		String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/update";
		// The property points the update check at this server and is cleared in finally so later
		// tests do not see it.
		System.setProperty("autosell.update_url", url);
		try {
			server();
			String out = s.start();
			assertTrue(out.contains("An update for AutoSell has been found!\nAutoSell 99.1\nYou are running 1.0.0"), out);
			// Only the opped player hears about the update on join.
			out = s.run("join Steve", "op Admin", "join Admin");
			assertFalse(out.contains("[Steve] An update"));
			assertTrue(out.contains("[Admin] An update for AutoSell has been found!"), out);
			assertTrue(out.contains("[Admin] AutoSell 99.1"));
			s.stop();
			// With the site stopped the check finds nothing newer, and an admin joining hears no
			// update.
			site.stop(0);
			out = s.start();
			assertTrue(out.contains("You are running 1.0.0\nThe latest version"), out);
			out = s.run("op Admin", "join Admin");
			assertFalse(out.contains("An update"), out);
		} finally {
			site.stop(0);
			System.clearProperty("autosell.update_url");
		}
	}
}
