/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    /**
     * Both arguments are dropped here; Bukkit keeps the value and its owning plugin.
     */
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
    }
}
