/* Stand-in for the TokenEnchant plugin: present, so AutoSell listens for its explosions. */
package com.vk2gpz.tokenenchant;

import org.bukkit.plugin.java.JavaPlugin;

public class TokenEnchant extends JavaPlugin {
}
