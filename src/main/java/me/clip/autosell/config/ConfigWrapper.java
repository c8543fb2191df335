package me.clip.autosell.config;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in a folder of the plugin's data folder, loaded on first use.
 */
public class ConfigWrapper {

	private JavaPlugin plugin;

	private String folderName;

	private String fileName;

	private FileConfiguration config;

	public ConfigWrapper(JavaPlugin plugin, String folderName, String fileName) {
		this.plugin = plugin;
		this.folderName = folderName;
		this.fileName = fileName;
	}

	/**
	 * Creates the file when it is missing, logging the message, and saves it with the header.
	 */
	public void createNewFile(String message, String header) {
		if (!getFile().exists()) {
			plugin.getLogger().info(message);
		}
		// The header is set and the file saved on every call, even when the file already exists;
		// only the log message depends on the file being missing.
		getConfig().options().header(header);
		saveConfig();
	}

	public FileConfiguration getConfig() {
		// Loaded once and then cached, so later edits to the file on disk are not seen through
		// this wrapper.
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(getFile());
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(getFile());
		} catch (IOException ex) {
			plugin.getLogger().log(Level.SEVERE, "Could not save to " + getFile(), ex);
		}
	}

	private File getFile() {
		// The path is rebuilt on each call as dataFolder/folderName/fileName, so a missing folder
		// is not created here.
		return new File(new File(plugin.getDataFolder(), folderName), fileName);
	}
}
