package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's static entry point: hands on to the running stand-in {@link Server}.
 */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player getPlayer(UUID id) {
		return server.getPlayer(id);
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		server.dispatch(sender, commandLine);
		return true;
	}
}
