/* Stand-in for the Bukkit 1.14 API: listeners run in this order. */
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
