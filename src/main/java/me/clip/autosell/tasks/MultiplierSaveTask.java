/*
 * Each run hands off to the plugin's multiplier file, so scheduling this task repeats the write.
 */
package me.clip.autosell.tasks;

import me.clip.autosell.AutoSell;

/**
 * Saves the loaded multipliers to multipliers.yml.
 */
public class MultiplierSaveTask implements Runnable {

	private AutoSell plugin;

	public MultiplierSaveTask(AutoSell plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.getMultiFile().saveLoadedMultipliers();
	}
}
