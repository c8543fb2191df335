/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
