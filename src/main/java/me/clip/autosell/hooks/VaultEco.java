/*
 * setupEconomy looks up Vault's Economy provider and keeps it in a static field, which the static
 * payMoney uses.
 */
package me.clip.autosell.hooks;

import me.clip.autosell.AutoSell;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Pays players through the economy registered with Vault.
 */
public class VaultEco {

	private AutoSell plugin;

	/**
	 * Null until setupEconomy finds a provider. payMoney calls through it directly, so
	 * setupEconomy must have returned true first.
	 */
	private static Economy econ = null;

	public VaultEco(AutoSell plugin) {
		this.plugin = plugin;
	}

	public boolean setupEconomy() {
		RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	/**
	 * True when the deposit succeeded.
	 */
	public static boolean payMoney(double amount, Player player) {
		return econ.depositPlayer(player, amount).transactionSuccess();
	}
}
