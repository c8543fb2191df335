/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.block;

public interface BlockState {

    Block getBlock();
}
