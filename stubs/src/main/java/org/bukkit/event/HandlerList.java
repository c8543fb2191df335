/* Stand-in for the Bukkit 1.14 API: the stand-in PluginManager keeps the registrations itself. */
package org.bukkit.event;

public class HandlerList {
}
