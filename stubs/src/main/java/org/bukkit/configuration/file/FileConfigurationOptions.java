/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
