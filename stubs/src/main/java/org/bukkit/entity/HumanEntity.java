/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.entity;

public abstract class HumanEntity {
}
