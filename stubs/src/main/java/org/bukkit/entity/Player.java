package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: holds the permissions granted to it, case-insensitively.
 */
public class Player extends CommandSender {

	/** Granted permission nodes, lowercased. */
	public final Set<String> permissions = new HashSet<String>();

	public boolean online = true;

	public Player(String name) {
		super(name);
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline() {
		return online;
	}

	@Override
	public boolean hasPermission(String name) {
		// Only granted nodes count; Bukkit also grants nodes whose default is true.
		return permissions.contains(name.toLowerCase());
	}

	public void sendTitle(String title, String subtitle) {
		receive("title: " + title + " / " + subtitle);
	}

	public void kickPlayer(String message) {
		receive("kicked: " + message);
	}

	public void closeInventory() {
		receive("inventory closed");
	}
}
