package me.WelleTo.MineCog.NoCraft.Utils;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the bStats metrics client: its service can't be reached here, so nothing is sent.
 */
public class Metrics {

	public Metrics(JavaPlugin plugin) {
	}
}
