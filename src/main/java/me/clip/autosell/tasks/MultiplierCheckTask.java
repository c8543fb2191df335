/*
 * Each run takes one minute off every timed player multiplier. At zero or below, the multiplier is
 * removed from memory and from the multiplier file, and its owner is messaged if online. The
 * global multiplier is then handled the same way, with a broadcast instead.
 */
package me.clip.autosell.tasks;

import java.util.UUID;

import me.clip.autosell.AutoSell;
import me.clip.autosell.Lang;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.Multiplier;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Runs each minute: every multiplier that is not permanent loses a minute, and one that reaches 0
 * expires.
 */
public class MultiplierCheckTask implements Runnable {

	private AutoSell plugin;

	public MultiplierCheckTask(AutoSell plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {

		for (Multiplier m : Multipliers.getMultipliers()) {

			if (m.isPermanent()) {
				continue;
			}

			m.setMinutesLeft(m.getMinutesLeft() - 1);

			// A multiplier at 1 minute drops to 0 here and expires in this run. One already at 0
			// or below goes lower and also expires.
			if (m.getMinutesLeft() > 0) {
				continue;
			}

			Multipliers.removeMultiplierByUuid(m.getUuid());
			plugin.getMultiFile().deleteMultiplier(m.getUuid(), m.getName());

			// The stored uuid must parse as a UUID; otherwise fromString throws and the rest of
			// the run does not happen.
			Player p = Bukkit.getPlayer(UUID.fromString(m.getUuid()));

			if (p != null) {
				plugin.sms(p, Lang.MULTIPLIER_EXPIRED.getConfigValue(null));
			}
		}

		Multiplier global = Multipliers.getGlobalMultiplier();

		// With no global multiplier, or a permanent one, the run ends here.
		if (global == null || global.isPermanent()) {
			return;
		}

		global.setMinutesLeft(global.getMinutesLeft() - 1);

		if (global.getMinutesLeft() <= 0) {
			Multipliers.setGlobalMultiplier(null);
			plugin.getMultiFile().deleteGlobalMultiplier();
			Bukkit.broadcastMessage(Lang.GLOBAL_MULTIPLIER_EXPIRED.getConfigValue(null));
		}
	}
}
