/*
 * Manages permission_multipliers.yml in the plugin data folder and turns it into the permission
 * multipliers used by Multipliers. The configuration is loaded lazily and given a header, and an
 * example entry is written when the section is missing or empty. Each entry is then checked for
 * its three keys. An entry missing any key gets defaults written back to the file and stays
 * inactive until the next load. Complete entries become PermissionMultiplier objects placed in
 * Multipliers.permMultipliers by priority.
 */
package me.clip.autosell.multipliers;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;

import me.clip.autosell.AutoSell;
import me.clip.autosell.objects.PermissionMultiplier;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PermissionMultiplierFile {


    private AutoSell plugin;
    private FileConfiguration dataConfig = null;
    private File dataFile = null;

    public PermissionMultiplierFile(AutoSell plugin) {

        this.plugin = plugin;
    }

    /**
     * Returns true when the file did not exist before loading; loadConfiguration then yields an
     * empty configuration, and the save inside setHeader writes the file to disk.
     */
    public boolean reload() {
        if (dataFile == null) {
            dataFile = new File(plugin.getDataFolder(), "permission_multipliers.yml");
        }


        boolean createdFile = !dataFile.exists();
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        setHeader();
        return createdFile;
    }

    /**
     * Loads on first use, so callers need not call reload first.
     */
    public FileConfiguration load() {
        if (dataConfig == null) {
           reload();
        }
        return dataConfig;
    }

    /**
     * Does nothing until reload has run. An IOException is logged at SEVERE level and not
     * rethrown.
     */
    public void save() {
        if ((dataConfig == null) || (dataFile == null)) {
            return;
        }
        try {

            load().save(dataFile);
        } catch (IOException e) {

            plugin.getLogger().log(Level.SEVERE, "Could not save to " + dataFile, e);
        }
    }

    public void setHeader() {

        dataConfig.options()
                .header("AutoSell permission_multipliers.yml file\n"
                        + "This file allows you to create custom multipliers that can be attached to players or groups by permission\n\n"
                        + "The format for a multiplier must follow this format:\n"
                        + "<unique identifier>:\n"
                        + "  priority: <unique number>\n"
                        + "  permission: <your custom permission for this multiplier>\n"
                        + "  multiplier: <the multiplier amount>\n\n"
                        + "You can list as many multipliers you like.\n"
                        + "Each multiplier must have a unique priority set!!!\n"
                        + "The priority determines what multiplier comes first in your list\n"
                        + "If a player happens to have permission for many multipliers\n"
                        + "the lowest number priority will always be applied\n\n");
        dataConfig.options().copyDefaults(true);
        // Saving here writes the header every time the file is reloaded.
        save();
        return;
    }

    /**
     * Seeds the example when the section is absent or has no child keys, so the later section
     * lookup in loadMultipliers finds a section.
     */
    public void createExampleMultiplier() {
        String path = "permission_multipliers.example";

        if (!dataConfig.contains("permission_multipliers")) {
            dataConfig.set(String.valueOf(path) + ".priority", 1);
            dataConfig.set(String.valueOf(path) + ".permission", "some.multiplier.permission");
            dataConfig.set(String.valueOf(path) + ".multiplier", 1.5D);
            save();
        }
        else if ((dataConfig.getConfigurationSection("permission_multipliers").getKeys(false) == null)
                || (dataConfig.getConfigurationSection("permission_multipliers").getKeys(false).isEmpty())) {
            dataConfig.set(String.valueOf(path) + ".priority", 1);
            dataConfig.set(String.valueOf(path) + ".permission", "some.multiplier.permission");
            dataConfig.set(String.valueOf(path) + ".multiplier", 1.5D);
            save();
        }
    }

    public boolean containsEntry(String path) {
        return dataConfig.contains(path);
    }
    
    /**
     * Returns false if any of priority, permission or multiplier is missing. Defaults are written
     * into the in-memory config only, and the caller saves them.
     */
    public boolean validateMultiplier(String m)
    {
        String path = "permission_multipliers." + m;

        boolean isValid = true;

        if (!containsEntry(path + ".priority"))
        {
            isValid = false;
            dataConfig.set(path + ".priority", 1);
        }
        if (!containsEntry(path + ".permission"))
        {
            isValid = false;
            dataConfig.set(path + ".permission", "some.multiplier.permission");
        }
        if (!containsEntry(path + ".multiplier"))
        {
            isValid = false;
            dataConfig.set(path + ".multiplier", 1.5);
        }
        return isValid;
    }
    
    /**
     * A new map is assigned before reading, so entries from an earlier load are dropped. The
     * returned count is the map size, which can be lower than the number of complete entries: two
     * entries with priority 1 yield a count of 1.
     */
    public int loadMultipliers() {
        createExampleMultiplier();

        Multipliers.permMultipliers = new TreeMap<>();

        Set<String> multipliers = dataConfig.getConfigurationSection("permission_multipliers")
                .getKeys(false);

        if ((multipliers != null) && !multipliers.isEmpty()) {
            for (String m : multipliers) {
                // The repaired entry is saved but not loaded in this pass; its defaults take
                // effect on the next load.
                if (!validateMultiplier(m))
                {
                    save();
                    plugin.getLogger().info("Multiplier " + m
                            + " was invalid and was automatically fixed! Please modify the default values and use /asa reload to activate this multiplier!");
                }
                else
                {
                    PermissionMultiplier multi = new PermissionMultiplier(m);
                    multi.setPriority(dataConfig.getInt("permission_multipliers." + m + ".priority"));
                    multi.setPermission(dataConfig.getString("permission_multipliers." + m + ".permission"));
                    multi.setMultiplier(dataConfig.getDouble("permission_multipliers." + m + ".multiplier"));

                    // A later entry with the same priority replaces the earlier one.
                    Multipliers.permMultipliers.put(multi.getPriority(), multi);
                }
            }
            return Multipliers.permMultipliers.size();
        }
        return 0;
    }
}
