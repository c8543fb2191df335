package me.clip.autosell.tasks;

import java.util.ArrayList;
import java.util.List;

import me.clip.autosell.AutoSell;
import me.clip.autosell.EcoUtil;
import me.clip.autosell.events.AutoSellAnnounceEvent;
import me.clip.autosell.objects.SellerStats;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Tells each online seller what they sold since the last announcement, then starts a new round.
 */
public class IntervalTask implements Runnable {

	private AutoSell plugin;

	public IntervalTask(AutoSell plugin) {
		this.plugin = plugin;
	}

	/**
	 * The timer runs off the main thread and the announce event is synchronous, so the round is
	 * told on the main thread.
	 */
	@Override
	public void run() {
		Bukkit.getScheduler().runTask(plugin, this::announce);
	}

	private void announce() {

		List<SellerStats> stats = plugin.getStats();

		if (stats == null || stats.isEmpty()) {
			return;
		}

		// Iterates over a copy so the stats list can change during the loop without breaking it.
		for (SellerStats s : new ArrayList<SellerStats>(stats)) {

			Player p = Bukkit.getPlayer(s.getPlayerName());

			// Offline sellers are skipped, and the reset at the end drops their stats anyway.
			if (p == null) {
				continue;
			}

			AutoSellAnnounceEvent event = new AutoSellAnnounceEvent(p, s.getMoneyEarned(), s.getItemsSold());

			Bukkit.getPluginManager().callEvent(event);

			if (event.isCancelled()) {
				continue;
			}

			List<String> msg = s.getMultiplier() > 1 ? plugin.getOptions().getIntervalMessageMultiplier()
					: plugin.getOptions().getIntervalMessageNoMultiplier();

			if (msg == null) {
				continue;
			}

			// Listeners may change the total, so the text comes from the event rather than the
			// stats; 12.5 shows as "12.50".
			String amount = String.format("%.2f", event.getTotal());

			if (plugin.getOptions().fixMoney()) {
				amount = EcoUtil.fixMoney(event.getTotal());
			}

			for (String line : msg) {
				plugin.sms(p, line.replace("%items%", String.valueOf(event.getAmountOfItemsSold()))
						.replace("%amount%", amount)
						.replace("%multiplier%", String.valueOf(s.getMultiplier())));
			}
		}

		// Runs even when every message was skipped or cancelled, so an unannounced round is lost,
		// not carried over.
		plugin.resetStats();
	}
}
