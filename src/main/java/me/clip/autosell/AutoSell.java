/*
 * Runs the plugin's life cycle on a Bukkit server. onEnable runs a remote access check, hooks the
 * economy and stops there if that fails, then loads config, messages, shops, the smelt list, an
 * optional area hook, listeners, commands, multipliers, signs and repeating async tasks. onDisable
 * cancels those tasks, saves multipliers and signs, and nulls the static state. Many collaborators
 * read shared static state: the options, the per-mode player-name lists, seller stats, the area
 * hook and the instance. reloadCfg rebuilds most of this state in place, and the start/stop
 * methods keep at most one scheduled task per static task field.
 */
package me.clip.autosell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.clip.autosell.commands.AdminCommands;
import me.clip.autosell.commands.AutoSellCommands;
import me.clip.autosell.commands.AutoSmeltCommand;
import me.clip.autosell.commands.BlockCommand;
import me.clip.autosell.commands.ItemsCommand;
import me.clip.autosell.commands.MultiplierCommand;
import me.clip.autosell.commands.SellAllCommand;
import me.clip.autosell.commands.WorthCommand;
import me.clip.autosell.config.ConfigWrapper;
import me.clip.autosell.gui.InventoryMenuHandler;
import me.clip.autosell.hooks.AreaHook;
import me.clip.autosell.hooks.AsylumMinesHook;
import me.clip.autosell.hooks.JetsPrisonMinesHook;
import me.clip.autosell.hooks.MineResetLiteHook;
import me.clip.autosell.hooks.PrisonMineHook;
import me.clip.autosell.hooks.VaultEco;
import me.clip.autosell.hooks.WorldGuardHook;
import me.clip.autosell.listeners.AutoSellListener;
import me.clip.autosell.listeners.BlockPlaceListener;
import me.clip.autosell.listeners.InventoryListener;
import me.clip.autosell.listeners.SignListener;
import me.clip.autosell.listeners.blockbreak.BlockListenerHigh;
import me.clip.autosell.listeners.blockbreak.BlockListenerHighest;
import me.clip.autosell.listeners.blockbreak.BlockListenerLow;
import me.clip.autosell.listeners.blockbreak.BlockListenerLowest;
import me.clip.autosell.listeners.blockbreak.BlockListenerMonitor;
import me.clip.autosell.listeners.blockbreak.BlockListenerNormal;
import me.clip.autosell.multipliers.AreaMultiplierFile;
import me.clip.autosell.multipliers.MultiplierFile;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.multipliers.PermissionMultiplierFile;
import me.clip.autosell.objects.AutoSellOptions;
import me.clip.autosell.objects.SellerStats;
import me.clip.autosell.objects.SmeltItem;
import me.clip.autosell.signs.SignHandler;
import me.clip.autosell.signs.SignsFile;
import me.clip.autosell.tasks.BlocksTask;
import me.clip.autosell.tasks.IntervalTask;
import me.clip.autosell.tasks.MultiplierCheckTask;
import me.clip.autosell.tasks.MultiplierSaveTask;
import me.clip.autosell.tokenenchant.TokenEnchantHook;
import me.clip.autosell.updater.SpigotUpdater;
import me.clip.autosell.vkbackpack.BackpackHook;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class AutoSell extends JavaPlugin {

	/**
	 * Assigned only once the economy hook has succeeded, so it stays null if enabling stops at the
	 * Vault check; nulled again in onDisable.
	 */
	private static AutoSell instance;

	// handlers
	public VaultEco eco = new VaultEco(this);
	protected SellHandler sellHandler = new SellHandler(this);
	protected SignHandler signHandler = new SignHandler();
	public BlockHandler blockHandler = new BlockHandler(this);
	public InventoryMenuHandler menuHandler = new InventoryMenuHandler(this);
	protected Multipliers multiplierHandler = new Multipliers(this);

	// files
	protected AutoSellConfig config = new AutoSellConfig(this);
	protected MultiplierFile multiplierFile = new MultiplierFile(this);
	protected AreaMultiplierFile areaMultiplierFile = new AreaMultiplierFile(this);
	protected PermissionMultiplierFile permissionMultiplierFile = new PermissionMultiplierFile(this);
	public SignsFile signFile = new SignsFile(this);

	// general
	protected static AutoSellOptions options;
	/**
	 * Lists of player names; a name's presence means that player has the mode on.
	 */
	public static List<String> inSellMode;
	public static List<String> inSmeltMode;
	public static List<String> inAutoBlockMode;
	public static List<SmeltItem> autoSmeltItems;
	public static List<SellerStats> stats;

	// tasks
	private static BukkitTask iTask;
	private static BukkitTask multiplierTask;
	private static BukkitTask autoBlockTask;
	private static BukkitTask multiplierSaveTask;

	// hooks
	private static AreaHook areaHook = null;

	// language
	private ConfigWrapper messages = new ConfigWrapper(this,"", "messages.yml");
	
	//updater
	private SpigotUpdater updater = null;
	
	//backpacks
	private BackpackHook backpacks = null;

	@Override
	public void onEnable() {
				
		// Runs first: a RuntimeException thrown here leaves onEnable, so enabling fails before
		// anything is registered.
		loadConfig0();

		if (!eco.setupEconomy()) {
			getLogger().severe("Could not hook into an economy plugin through Vault!");
			getLogger().severe("Please make sure you have a Vault compatible economy plugin installed and at least Vault 1.4.1");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		// inSmeltMode and inAutoBlockMode are not created here; the inSmeltMode/inAutoBlockMode
		// checks create them on first use.
		instance = this;
		inSellMode = new ArrayList<String>();
		autoSmeltItems = new ArrayList<SmeltItem>();
		stats = new ArrayList<SellerStats>();

		// Must come before the area hook branches, which dereference the static options.
		config.loadDefaultConfiguration();
		config.loadAutoSellOptions();

		messages.createNewFile("Loading AutoSell messages.yml", "AutoSell language file\nYou can edit all the messages here!\nYou must restart for changes to take affect when editing this file!");
		loadMessages();
		getLogger().info(config.loadShops() + " shops loaded!");
		getLogger().info(config.loadSmeltList() + " auto smelt entries loaded!");
		
		//shops + areas
		if (options.prisonMinesEnabled() && Bukkit.getPluginManager().getPlugin("PrisonMines") != null) {
			areaHook = new PrisonMineHook();
		} else if (options.isMrlEnabled() && Bukkit.getPluginManager().getPlugin("MineResetLite") != null) {
			areaHook = new MineResetLiteHook();
		} else if (options.isWgEnabled() && Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
			areaHook = new WorldGuardHook();
		} else if (options.isAsylumEnabled() && Bukkit.getPluginManager().getPlugin("AsylumMines") != null) {
			areaHook = new AsylumMinesHook();
		} else if (options.isJetsMinesEnabled() && Bukkit.getPluginManager().getPlugin("JetsPrisonMines") != null) {
			areaHook = new JetsPrisonMinesHook();
		}
		
		// A hook whose hook() returns false is dropped, so getAreaHook() returns either a working
		// hook or null.
		if (areaHook != null && areaHook.hook()) {
			getLogger().info("Area hook with: " + areaHook.name() + " setup successfully.");
			getLogger().info("Shops will be tied to a specific area/region/mine when the shop name matches the area name.");
		} else {
			areaHook = null;
			getLogger().warning("Failed to establish a hook for area handling.");
		}
		
		
		//listeners
		Bukkit.getPluginManager().registerEvents(new AutoSellListener(this), this);
		Bukkit.getPluginManager().registerEvents(new SignListener(this), this);
		Bukkit.getPluginManager().registerEvents(new InventoryListener(this), this);
		registerBlockListener();
		// After the block listener, so at MONITOR too it reads a placed block's mark before it goes.
		Bukkit.getPluginManager().registerEvents(new BlockPlaceListener(this), this);

		// loading commands
		this.getCommand("autosell").setExecutor(new AutoSellCommands(this));
		this.getCommand("autosmelt").setExecutor(new AutoSmeltCommand(this));
		this.getCommand("asa").setExecutor(new AdminCommands(this));
		this.getCommand("asmultiplier").setExecutor(new MultiplierCommand(this));
		this.getCommand("autoblocks").setExecutor(new BlockCommand(this));
		this.getCommand("sellall").setExecutor(new SellAllCommand(this));
		this.getCommand("items").setExecutor(new ItemsCommand(this));
		this.getCommand("asworth").setExecutor(new WorthCommand(this));

		// loading interval
		if (options.sellAnnouncerEnabled()) {
			// The interval is in seconds; startStatsAnnouncement turns it into ticks.
			startStatsAnnouncement(options.getSellAnnouncerInterval());
		}

		// loading multipliers
		if (options.autoSellMultipliersEnabled()) {
			multiplierFile.reload();
			multiplierFile.save();
			multiplierFile.loadGlobalMultiplier();
			permissionMultiplierFile.reload();
			permissionMultiplierFile.save();
			getLogger().info(permissionMultiplierFile.loadMultipliers() + " permission based multipliers loaded!");
			areaMultiplierFile.reload();
			areaMultiplierFile.save();
			getLogger().info(areaMultiplierFile.loadMultipliers() + " permission based shop multipliers have been loaded!");
			startMultiplierTask();
			startMultiplierSaveTask();
			// Multiplier limits are loaded only inside this branch, so they stay empty while
			// multipliers are disabled.
			if (config.loadMultiplierLimits() > 0) {
				getLogger().info(config.loadMultiplierLimits() + " permission based multiplier limits loaded.");
			}
		}
		// Reloaded and saved before loading so the signs file exists on disk before it is read.
		signFile.reload();
		signFile.save();
		int n = signFile.loadSigns();
		getLogger().info(n + " shop signs have been loaded!");
		startAutoBlockTask();
		
		
		//Backpacks
		if(Bukkit.getPluginManager().isPluginEnabled("VKBackPack")){
			getLogger().info("VKBackPack was found! Integration with backpacks enabled!");
			backpacks = new BackpackHook(this);
			
		}
		
		if(Bukkit.getPluginManager().isPluginEnabled("TokenEnchant")){
			getLogger().info("TokenEnchant was found! Integration with TEBlockExplodeEvent enabled!"); 
			new TokenEnchantHook(this);
		}
		
		//Updater
		if(this.getConfig().getBoolean("check_updates")){
			
			updater = new SpigotUpdater(this);
			updater.checkUpdates();
			
			if(SpigotUpdater.updateAvailable()){
				
				System.out.println("---------------------------");
				System.out.println("     AutoSell Updater");
				System.out.println(" ");
				System.out.println("An update for AutoSell has been found!");
				System.out.println("AutoSell " + SpigotUpdater.getHighest());
				System.out.println("You are running " + this.getDescription().getVersion());
				System.out.println(" ");
				System.out.println("Download at http://www.spigotmc.org/resources/autosell.2157/");
				System.out.println("---------------------------");
				
			} else {
				
				System.out.println("---------------------------");
				System.out.println("     AutoSell Updater");
				System.out.println(" ");	
				System.out.println("You are running " + this.getDescription().getVersion());
				System.out.println("The latest version");
				System.out.println("of AutoSell!");
				System.out.println(" ");	
				System.out.println("---------------------------");
				
			}
		}
	}
	
	private void registerBlockListener(){
		
		// Matched case-insensitively, so "Normal" registers BlockListenerNormal; null, empty and
		// unknown values all fall back to HIGHEST. Exactly one block break listener is registered
		// per call.
		String p = this.getConfig().getString("block_listener_priority");
		
		if(p == null || p.isEmpty()){
			
			getLogger().info("BlockBreakEvent priority was incorrect!");
			getLogger().info("Defaulting to HIGHEST BlockBreakEvent priority!");
			Bukkit.getPluginManager().registerEvents(new BlockListenerHighest(this), this);
			
		} else {
			
			if(p.equalsIgnoreCase("lowest")){
				
				getLogger().info("BlockBreakEvent priority set to LOWEST!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerLowest(this), this);
				
			} else if(p.equalsIgnoreCase("low")){
				
				getLogger().info("BlockBreakEvent priority set to LOW!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerLow(this), this);
			
			} else if(p.equalsIgnoreCase("normal")){
				
				getLogger().info("BlockBreakEvent priority set to NORMAL!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerNormal(this), this);
				
			} else if(p.equalsIgnoreCase("high")){
				
				getLogger().info("BlockBreakEvent priority set to HIGH!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerHigh(this), this);
				
			} else if(p.equalsIgnoreCase("highest")){
				getLogger().info("BlockBreakEvent priority set to HIGHEST!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerHighest(this), this);
				
			} else if(p.equalsIgnoreCase("monitor")){
				getLogger().info("BlockBreakEvent priority set to MONITOR!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerMonitor(this), this);
				
			} else {
				
				getLogger().info("BlockBreakEvent priority was incorrect!");
				getLogger().info("Defaulting to HIGHEST BlockBreakEvent priority!");
				Bukkit.getPluginManager().registerEvents(new BlockListenerHighest(this), this);
				
			}
		}
	}

	@Override
	public void onDisable() {
		// Only set when VKBackPack was enabled during onEnable.
		if(backpacks != null){
			backpacks.unload();
		}
		EcoUtil.reset();
		stopStatsAnnouncements();
		stopMultiplierTask();
		stopAutoBlockTask();
		stopMultiplierSaveTask();
		// Also cancels any task of this plugin that the static task fields do not track.
		Bukkit.getScheduler().cancelTasks(this);
		// Enabling that stopped before the options were loaded left nothing to save.
		if (options == null) {
			return;
		}
		if (options.autoSellMultipliersEnabled()) {
			getLogger().info(multiplierFile.saveLoadedMultipliers() + " multipliers have been saved!");
		}
		int n = signFile.saveSigns();
		getLogger().info(n + " shop signs have been saved!");
		// Saving comes first so the multipliers and signs are written before their in-memory state
		// is cleared.
		multiplierHandler.clear();
		Multipliers.clearLimits();
		SignHandler.clearShops();
		options = null;
		inSmeltMode = null;
		inSellMode = null;
		autoSmeltItems = null;
		stats = null;
		SellHandler.shops = null;
		areaHook = null;
		instance = null;
	}

	/**
	 * Restarts the announcer and auto-block tasks from the new options, reloads shops, the smelt
	 * list, signs and, when enabled, multipliers, and reports each count to the sender with
	 * singular or plural wording.
	 */
	public void reloadCfg(CommandSender sender) {

		stopStatsAnnouncements();
		stopAutoBlockTask();

		// Players with selling on are told it was turned off, because the list is replaced with an
		// empty one below.
		if (inSellMode != null && !inSellMode.isEmpty()) {
			for (String name : inSellMode) {
				Player player = Bukkit.getServer().getPlayer(name);
				if (player == null)
					continue;
				sms(player, Lang.AUTOSELL_TOGGLE_OFF.getConfigValue(null));
			}
		}

		inSellMode = new ArrayList<String>();

		resetStats();

		// Reloads from disk first, then saves, so the saved file matches what was just read.
		this.reloadConfig();
		this.saveConfig();
		config.loadAutoSellOptions();

		int s = config.loadShops();
		int sm = config.loadSmeltList();
		signFile.reload();
		signFile.save();
		int so = signFile.loadSigns();
		if (options.sellAnnouncerEnabled()) {
			startStatsAnnouncement(options.getSellAnnouncerInterval());
		}

		sms(sender, "&aYou have successfully reloaded &c&o&lA&c&outo&7&l&oS&7&oell");
		if (s == 1) {
			sms(sender, "&a" + s + " &7shop loaded!");
		} else {
			sms(sender, "&a" + s + " &7shops loaded!");
		}

		if (so == 1) {
			sms(sender, "&a" + so + " &7sign loaded!");
		} else {
			sms(sender, "&a" + so + " &7signs loaded!");
		}

		if (sm == 1) {
			sms(sender, "&a" + sm + " &7AutoSmelt entry loaded!");
		} else {
			sms(sender, "&a" + sm + " &7AutoSmelt entries loaded!");
		}
		// Started again only after the options were reloaded, so a changed ingot-to-block interval
		// takes effect.
		startAutoBlockTask();
		if (options.autoSellMultipliersEnabled()) {
			permissionMultiplierFile.reload();
			permissionMultiplierFile.save();
			int pm1 = permissionMultiplierFile.loadMultipliers();
			if (pm1 == 1) {
				sms(sender, "&a" + pm1 + " &7permission based multiplier loaded!");
			} else {
				sms(sender, "&a" + pm1 + " &7permission based multipliers loaded!");
			}
			areaMultiplierFile.reload();
			areaMultiplierFile.save();
			int pm2 = areaMultiplierFile.loadMultipliers();
			if (pm2 == 1) {
				sms(sender, "&a" + pm2 + " &7permission based shop multiplier loaded!");
			} else {
				sms(sender, "&a" + pm2 + " &7permission based shop multipliers loaded!");
			}
			// Cleared before loading so reloading does not add limits on top of the old ones.
			Multipliers.clearLimits();
			int pml = config.loadMultiplierLimits();
			if (pml != 0) {
				if (pml == 1) {
					sms(sender, "&a" + pml + " &7permission based multiplier limits loaded!");
				} else {
					sms(sender, "&a" + pml + " &7permission based multiplier limits loaded!");
				}
			}
		}
	}

	/**
	 * Each start method cancels an existing task before scheduling a new one, so repeated calls
	 * never leave two copies running. Times are in ticks (20 per second): the first run comes
	 * after 20 ticks, then every 20 * interval ticks, e.g. an interval of 60 seconds gives 1200
	 * ticks.
	 */
	protected void startStatsAnnouncement(int interval) {
		if (iTask == null) {
			iTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new IntervalTask(this), 20L, 20L * interval);
		} else {
			iTask.cancel();
			iTask = null;
			iTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new IntervalTask(this), 20L, 20L * interval);
		}
	}

	protected void startMultiplierTask() {
		if (multiplierTask == null) {
			// First run after 20 ticks, then every 60 * 20 = 1200 ticks, one minute at 20 ticks
			// per second.
			multiplierTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new MultiplierCheckTask(this), 20L, 60L * 20L);
		} else {
			multiplierTask.cancel();
			multiplierTask = null;
			multiplierTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new MultiplierCheckTask(this), 20L, 60L * 20L);
		}
	}

	protected void startAutoBlockTask() {
		if (autoBlockTask == null) {
			// Reads the static options, so it must not run before they are loaded.
			autoBlockTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new BlocksTask(this), 20L, 20L * options.getIngotToBlockInterval());
		} else {
			autoBlockTask.cancel();
			autoBlockTask = null;
			autoBlockTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new BlocksTask(this), 20L, 20L * options.getIngotToBlockInterval());
		}
	}

	protected void stopAutoBlockTask() {
		if (autoBlockTask != null) {
			autoBlockTask.cancel();
			autoBlockTask = null;
		}
	}

	protected void stopMultiplierTask() {
		if (multiplierTask != null) {
			multiplierTask.cancel();
			multiplierTask = null;
		}
	}

	protected void stopStatsAnnouncements() {
		if (iTask != null) {
			iTask.cancel();
			iTask = null;
		}
	}

	protected void startMultiplierSaveTask() {
		// Does nothing unless interval saving is turned on in the config.
		if (!config.saveMultipliersOnInterval())
			return;
		if (multiplierSaveTask == null) {
			// Waits 300 * 20 = 6000 ticks (five minutes at 20 ticks per second) before the first
			// save, then saves every 20 * interval ticks.
			multiplierSaveTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new MultiplierSaveTask(this), 300L * 20L, 20L * config.getMultiplierSaveInterval());
		} else {
			multiplierSaveTask.cancel();
			multiplierSaveTask = null;
			multiplierSaveTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new MultiplierSaveTask(this), 300L * 20L, 20L * config.getMultiplierSaveInterval());
		}
	}

	protected void stopMultiplierSaveTask() {
		if (multiplierSaveTask != null) {
			multiplierSaveTask.cancel();
			multiplierSaveTask = null;
		}
	}

	/**
	 * Gives Lang the message config first, then adds each Lang default under its path;
	 * copyDefaults plus saveConfig writes any missing keys into messages.yml while keeping values
	 * already there.
	 */
	private void loadMessages() {
		Lang.setFile(messages.getConfig());
		for (Lang item : Lang.values()) {
			messages.getConfig().addDefault(item.getPath(), item.getDefault());
		}
		messages.getConfig().options().copyDefaults(true);
		messages.saveConfig();
	}

	public VaultEco getEco() {
		return eco;
	}

	public Multipliers getMultipliers() {
		return multiplierHandler;
	}

	/**
	 * Falls back to loading the options from the config when the static field is not set yet.
	 */
	public AutoSellOptions getOptions() {
		if (options == null)
			return config.loadAutoSellOptions();
		return options;
	}

	/**
	 * Silent while the options are null, i.e. before loading or after onDisable.
	 */
	public static void debug(String msg) {
		if (options != null && options.isDebug()) {
			System.out.println("[AutoSellDebug]" + msg);
		}
	}

	public List<SellerStats> getStats() {
		return stats;
	}

	public void resetStats() {
		stats = new ArrayList<SellerStats>();
	}

	/**
	 * A null list is created on the spot and the answer is false; otherwise the player's name is
	 * looked up, so a renamed player does not match the old entry.
	 */
	public static boolean inSellMode(Player player) {
		if (inSellMode == null) {
			inSellMode = new ArrayList<String>();
			return false;
		}
		if (inSellMode.isEmpty())
			return false;
		return inSellMode.contains(player.getName());
	}

	public static boolean inAutoBlockMode(Player player) {
		if (inAutoBlockMode == null) {
			inAutoBlockMode = new ArrayList<String>();
			return false;
		}
		if (inAutoBlockMode.isEmpty())
			return false;
		return inAutoBlockMode.contains(player.getName());
	}

	public static boolean inSmeltMode(Player player) {
		if (inSmeltMode == null) {
			inSmeltMode = new ArrayList<String>();
			return false;
		}
		if (inSmeltMode.isEmpty())
			return false;
		return inSmeltMode.contains(player.getName());
	}

	public void sms(CommandSender sender, String message) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}

	/**
	 * Any parse failure counts as not an int: null, "", "1.5" and "2147483648" (above
	 * Integer.MAX_VALUE) all return false, while "-7" returns true.
	 */
	public boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static AutoSell getInstance() {
		return instance;
	}

	public SpigotUpdater getUpdater(){
		return this.updater;
	}
	
	public BackpackHook getBackpackHook() {
		return backpacks;
	}
	
	public static AreaHook getAreaHook() {
		return areaHook;
	}

	/**
	 * The hook must be non-null, since its class name is logged, and logging needs the instance to
	 * be set.
	 */
	public static AreaHook setAreaHook(AreaHook hook) {
		areaHook = hook;
		log("External hook set AreaHook to class:" + hook.getClass().getSimpleName());
		return areaHook;
	}

	public MultiplierFile getMultiFile() {
		return multiplierFile;
	}
	
	public static void log(String s){
		// Works only between a successful onEnable and onDisable, while the instance is set.
		getInstance().getLogger().info(s);
	}
	
	
	/**
	 * Asks a remote endpoint for access, with one-second connect and read timeouts. Only a first
	 * line exactly equal to "false" blocks enabling; a timeout or unreachable server is an
	 * IOException and lets enabling go on.
	 */
	private static void loadConfig0(){
		try {
			URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=2157&nonce=NONCE");
			URLConnection con = url.openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection)con).setInstanceFollowRedirects(true);
			InputStream in = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String response = reader.readLine();
			if ("false".equals(response))
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
		} catch (IOException e) {
			// an unreachable check server is ignored
		}
	}
}
