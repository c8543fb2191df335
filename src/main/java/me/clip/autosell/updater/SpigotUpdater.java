package me.clip.autosell.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import me.clip.autosell.AutoSell;

/**
 * Asks the plugin site for the newest version of AutoSell. The address can be changed with the
 * system property autosell.update_url.
 */
public class SpigotUpdater {

	private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=2157";

	/**
	 * Static so updateAvailable and getHighest need no updater instance; null means no newer
	 * version is known.
	 */
	private static String highest = null;

	private AutoSell plugin;

	public SpigotUpdater(AutoSell plugin) {
		this.plugin = plugin;
	}

	/**
	 * Keeps the site's version when it is newer than the one running. An unreachable site leaves
	 * no update known.
	 */
	public void checkUpdates() {

		// Cleared first so a failed check never leaves an earlier result still reporting an
		// update.
		highest = null;

		try {
			URLConnection con = new URL(System.getProperty("autosell.update_url", UPDATE_URL)).openConnection();
			// Short timeouts keep an unreachable site from stalling the check; a timeout is an
			// IOException and ends as no update.
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			// Only the first line of the reply is taken as the version.
			String latest = reader.readLine();
			reader.close();

			if (latest != null && isNewer(latest.trim(), plugin.getDescription().getVersion())) {
				highest = latest.trim();
			}
		} catch (IOException e) {
			// no update is known while the site can't be reached
		}
	}

	/**
	 * Compares dotted version numbers part by part, e.g. 2.10 is newer than 2.9.
	 */
	private static boolean isNewer(String latest, String current) {
		String[] l = latest.split("\\.");
		String[] c = current.split("\\.");
		try {
			// Missing parts count as zero, so 2.1 and 2.1.0 are equal and neither is newer.
			for (int i = 0; i < Math.max(l.length, c.length); i++) {
				int a = i < l.length ? Integer.parseInt(l[i]) : 0;
				int b = i < c.length ? Integer.parseInt(c[i]) : 0;
				if (a != b) {
					return a > b;
				}
			}
			return false;
		} catch (NumberFormatException e) {
			// If any part is not a number, any different non-empty text counts as newer.
			return !latest.isEmpty() && !latest.equals(current);
		}
	}

	public static boolean updateAvailable() {
		return highest != null;
	}

	public static String getHighest() {
		return highest;
	}
}
