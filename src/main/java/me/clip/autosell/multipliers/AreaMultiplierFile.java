/*
 * Loads, repairs and saves the YAML file shop_multipliers.yml, then fills
 * Multipliers.areaMultipliers with one AreaMultiplier per valid entry. The file and its parsed
 * config are created lazily by reload(), and every other method relies on that having run first,
 * either directly or through load(). loadMultipliers() seeds an example entry when the section is
 * missing or empty. It then checks each entry and writes defaults back for any missing fields.
 * Only entries that were already complete are built into multipliers; repaired ones are saved and
 * skipped until the next load.
 */
package me.clip.autosell.multipliers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;

import me.clip.autosell.AutoSell;
import me.clip.autosell.objects.AreaMultiplier;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AreaMultiplierFile {
	
	private AutoSell plugin;
	private FileConfiguration dataConfig = null;
	private File dataFile = null;
 
	public AreaMultiplierFile(AutoSell plugin) {

		this.plugin = plugin;
		
	}
 
	/**
	 * Returns true when the file did not exist before loading, so the caller can tell a freshly
	 * created file from one that was already there.
	 */
	public boolean reload() {

		if (dataFile == null) {

			dataFile = new File(plugin.getDataFolder(), "shop_multipliers.yml");
			
		}
		
		boolean isNew;
		
		if(dataFile.exists()) {
			
			isNew = false;
			
		} else {
			
			isNew = true;
			
		}
		
		// A missing file loads as an empty configuration, so dataConfig is never null once this
		// runs.
		dataConfig = YamlConfiguration.loadConfiguration(dataFile);
 
		// setHeader() saves, which writes the file to disk for the first time when isNew is true.
		setHeader();
		
		return isNew;
	}
 
	/**
	 * Parses the file only on the first call; later calls return the cached config until reload()
	 * is called again.
	 */
	public FileConfiguration load() {

		if (dataConfig == null) {

			reload();
			
		}
		
		return dataConfig;
		
	}
 
	public void save() {

		// Saving before reload() has run is a silent no-op rather than an error.
		if (dataConfig == null || dataFile == null) {
			
			return;
			
		}
 
		try {

			load().save(dataFile);
			
		} catch (IOException ex) {

			plugin.getLogger().log(Level.SEVERE, "Could not save to " + dataFile, ex);
		
		}
		
		
	}
 
	public void setHeader() {
 
		dataConfig.options().header(
			
		"AutoSell shop_multipliers.yml file" +
		"\nThis file allows you to create custom multipliers that can be attached to players or groups by permission" +
		"\n" +
		"\nThese multipliers will only take effect in the shops listed for the multiplier" +			
		"The format for a multiplier must follow this format:" +
		"\n<unique identifier>:" +
		"\n  priority: <unique number>" +
		"\n  permission: <your custom permission for this multiplier>" +
		"\n  multiplier: <the multiplier amount>" +
		"\n  shops:" +
		"\n  - 'shop1'" +
		"\n  - 'shop2'" +
		"\n" +
		"\nYou can list as many multipliers you like." +
		"\nEach multiplier must have a unique priority set!!!" +
		"\nThe priority determines what multiplier comes first in your list" +
		"\nIf a player happens to have permission for many multipliers" +
		"\nthe lowest number priority will always be applied if that multiplier has the shop listed the player" +
		"\nis trying to sell to!" +
		"\n\n");
 
		dataConfig.options().copyDefaults(true);
		save();
		
	}
	
	public void createExampleMultiplier() {
		
		String key = "shop_multipliers.example";
		
		if(!dataConfig.contains("shop_multipliers")) {
			
			dataConfig.set(key+".priority", 1);
			dataConfig.set(key+".permission", "some.shopmultiplier.permission");
			dataConfig.set(key+".multiplier", 1.5);
			dataConfig.set(key+".shops", Arrays.asList(new String[]{"shop1","shop2"}));
			save();
			
		} else {
			
			// The section exists here, so only an empty section, with no multiplier names under
			// it, triggers the example.
			Set<String> multis = dataConfig.getConfigurationSection("shop_multipliers").getKeys(false);
			
			if(multis == null || multis.isEmpty()) {
				
				dataConfig.set(key+".priority", 1);
				dataConfig.set(key+".permission", "some.shopmultiplier.permission");
				dataConfig.set(key+".multiplier", 1.5);
				dataConfig.set(key+".shops", Arrays.asList(new String[]{"shop1","shop2"}));
				save();
				
			}
		}
	}
	
	public boolean containsEntry(String entry) {
		
		return dataConfig.contains(entry);
		
	}
	
	/**
	 * Returns false if any of the four fields was absent, and fills that field with a default in
	 * memory only; the caller must save.
	 */
	public boolean validateMultiplier(String name) {
		
		boolean valid = true;
		
		if(!containsEntry("shop_multipliers."+name+".priority")) {
			valid = false;
			dataConfig.set("shop_multipliers."+name+".priority", 1);
		}
		if(!containsEntry("shop_multipliers."+name+".permission")) {
			valid = false;
			dataConfig.set("shop_multipliers."+name+".permission", "some.shopmultiplier.permission");
		}
		if(!containsEntry("shop_multipliers."+name+".multiplier")) {
			valid = false;
			dataConfig.set("shop_multipliers."+name+".multiplier", 1.5);
		}
		if(!containsEntry("shop_multipliers."+name+".shops")) {
			valid = false;
			dataConfig.set("shop_multipliers."+name+".shops", Arrays.asList(new String[]{"shop1","shop2"}));
		}
		
		return valid;
		
	}
	
	public int loadMultipliers() {
		
		createExampleMultiplier();
		
		// A fresh map discards multipliers from the last load. Keys are priorities, so two entries
		// sharing a priority keep only the one read last, and iteration runs from the lowest
		// number upward.
		Multipliers.areaMultipliers = new TreeMap<Integer, AreaMultiplier>();
		
		Set<String> multis = dataConfig.getConfigurationSection("shop_multipliers").getKeys(false);
		
		if(multis == null || multis.isEmpty()) {
			
			return 0;
			
		}
		
		for(String name : multis) {
			
			// A repaired entry is skipped rather than loaded, so its placeholder permission and
			// shops never take effect until the admin edits them and reloads.
			if(!validateMultiplier(name)){
				save();
				plugin.getLogger().info("Shop Multiplier "+name+" was invalid and was automatically fixed! Please modify the default values and use /asa reload to activate this multiplier!");
				continue;
			}
			
			AreaMultiplier multi = new AreaMultiplier(name);
			multi.setPriority(dataConfig.getInt("shop_multipliers."+name+".priority"));
			multi.setPermission(dataConfig.getString("shop_multipliers."+name+".permission"));
			multi.setMultiplier(dataConfig.getDouble("shop_multipliers."+name+".multiplier"));
			multi.setAreas(dataConfig.getStringList("shop_multipliers."+name+".shops"));
			Multipliers.areaMultipliers.put(multi.getPriority(), multi);
		}
		
		// Counts the entries that ended up in the map, which can be fewer than the names read
		// because of skipped or same-priority entries.
		return Multipliers.areaMultipliers.size();
		
	}
	
}
