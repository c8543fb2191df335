/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.metadata;

public interface MetadataValue {
}
