package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's CommandSender; a plain one is the console, which holds every permission.
 * What it is sent is printed and kept.
 */
public class CommandSender {

	private final String name;

	/** What this sender was sent, in order. */
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String name) {
		return true;
	}

	public void sendMessage(String message) {
		receive(message);
	}

	protected void receive(String text) {
		messages.add(text);
		Bukkit.getServer().print("[" + name + "] " + text);
	}
}
