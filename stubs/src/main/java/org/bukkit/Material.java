package org.bukkit;

/**
 * Stand-in for Bukkit's Material: the items NoCraft checks, and one more to craft freely.
 */
public enum Material {
	CHEST, HOPPER, HOPPER_MINECART
}
