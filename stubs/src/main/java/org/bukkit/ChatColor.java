package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the colours the plug-ins name, handed on to bungeecord-chat's.
 */
public enum ChatColor {
	RED, GREEN, GOLD, LIGHT_PURPLE;

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}
