package me.clip.autosell.tasks;

import me.clip.autosell.AutoSell;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Turns the ingots and gems of each online player in auto-block mode into blocks.
 */
public class BlocksTask implements Runnable {

	private AutoSell plugin;

	public BlocksTask(AutoSell plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// Reads and changes player inventories, so it must be scheduled as a synchronous task.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (AutoSell.inAutoBlockMode(p)) {
				plugin.blockHandler.convertInventoryToBlocks(p);
			}
		}
	}
}
