/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.plugin;

import java.util.logging.Logger;


public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();

    /**
     * Not part of Bukkit's Plugin interface.
     */
    void setEnabled(boolean enabled);
}
