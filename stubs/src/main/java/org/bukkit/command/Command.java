package org.bukkit.command;

/**
 * Stand-in for Bukkit's plug-in command: a name from plugin.yml and who runs it, the plug-in
 * itself until another executor is set.
 */
public class Command {

	private final String name;
	private CommandExecutor executor;

	public Command(String name, CommandExecutor executor) {
		this.name = name;
		this.executor = executor;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
