package me.WelleTo.MineCog.CommandCooldown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.WelleTo.MineCog.CommandCooldown.Bstats.Metrics;
import me.WelleTo.MineCog.CommandCooldown.TimeFormatter.Unit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin to keep a cooldown on commands
 */

public class Main extends JavaPlugin implements Listener {

	/**
	 * A list of commands that should be kept track of
	 */
	private List<CooldownCommand> registeredCommands = new ArrayList<CooldownCommand>();

	/**
	 * Task id (used to cancel cleaner)
	 */
	private int taskId;

	/**
	 * Text/time String's
	 */
	private HashMap<Unit, String> units = new HashMap<Unit, String>();

	@Override
	public void onEnable() {

		// Stores the config.yml if it isn't already stored
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();

		reloadCommands();

		// Start the cleaner
		startCleanTask();

		// Start Bstats
		new Metrics(this);

		// Set Locale strings
		units.put(Unit.DAY, getConfig().getString("messages.day"));
		units.put(Unit.HOUR, getConfig().getString("messages.hour"));
		units.put(Unit.MINUTE, getConfig().getString("messages.minute"));
		units.put(Unit.SECOND, getConfig().getString("messages.second"));

		// Listener
		this.getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Reloads all the commands from the config file
	 */
	private void reloadCommands() {
		// Rebuilding the objects drops every active player cooldown, so a reload ends all running
		// cooldowns.
		getRegisteredCommands().clear();
		ConfigurationSection section = getConfig().getConfigurationSection("commands");
		// Accepts three shapes per command: a bare integer, an integer under "cooldown", or a
		// "cooldown" section of permission keys. Values are seconds and are stored as milliseconds
		// (30 becomes 30,000).
		for (String command : section.getKeys(false)) {
			Map<String, Long> cooldown = new HashMap<String, Long>();
			if (section.isInt(command)) {
				cooldown.put("default", section.getLong(command) * Unit.SECOND.get());
			} else if (section.isInt(command + ".cooldown")) {
				cooldown.put("default", section.getLong(command + ".cooldown") * Unit.SECOND.get());
			} else if (section.isConfigurationSection(command + ".cooldown")) {
				ConfigurationSection cooldownSection = section.getConfigurationSection(command + ".cooldown");
				for (String permission : cooldownSection.getKeys(false)) {
					// A non-integer permission entry is skipped on its own; the rest of that
					// command still loads.
					if (!cooldownSection.isInt(permission)) {
						getLogger().warning("Couldn't load command " + command + ": Permission cooldown " + permission + " is not an integer");
						continue;
					}
					cooldown.put(permission, cooldownSection.getLong(permission) * Unit.SECOND.get());
				}
			} else {
				getLogger().warning("Couldn't load command " + command + ": No cooldowns defined");
				continue;
			}

			// A missing "linked" list gives an empty list in Bukkit.
			registerCommand(command, section.getStringList(command + ".linked"), cooldown);
		}
	}

	/**
	 * Registers the command to an internal list
	 * 
	 * @param command
	 *            The command to register
	 * @param linkedCommands
	 *            a list of command that should be affected
	 * @param cooldown
	 *            a map of the cooldowns with the first part being a permission
	 *            and the last being the time in milliseconds
	 */
	public void registerCommand(String command, List<String> linkedCommands, Map<String, Long> cooldown) {
		// Checking if there's a default cooldown defined
		if (!cooldown.containsKey("default")) {
			// getCooldown in CooldownCommand starts from "default", so entries without it are
			// rejected here.
			getLogger().warning("Couldn't load command " + command + ": No default cooldown defined");
			return;
		}
		getRegisteredCommands().add(new CooldownCommand(command, linkedCommands, cooldown));
	}

	/**
	 * @return Returns a list of all the registered commands (including linked)
	 */
	public List<CooldownCommand> getRegisteredCommands() {
		return registeredCommands;
	}

	/**
	 * Returns the class associated with the command
	 * 
	 * @param command
	 *            The command to check for (including linked)
	 * @return Returns a CooldownCommand class that has the linked command
	 *         defined within it
	 */
	public CooldownCommand getCommandObject(String command) {
		for (int i = 0; i < getRegisteredCommands().size(); i++) {
			List<String> commands = getRegisteredCommands().get(i).getCommands();
			for (int j = 0; j < commands.size(); j++) {
				String registered = commands.get(j);
				// The text matches a registered name alone or followed by arguments, and the first
				// registered entry that matches wins.
				if (command.equals(registered) || command.startsWith(registered + " ")) {
					return getRegisteredCommands().get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Start the cleaner at a set interval
	 */
	private void startCleanTask() {
		// Check if the cleaner is already running
		if (Bukkit.getServer().getScheduler().isCurrentlyRunning(taskId)) {
			Bukkit.getServer().getScheduler().cancelTask(taskId);
		}

		// Delay of 20 ticks and period of 1200 ticks, about 1 second and 60 seconds at the normal
		// 20 ticks per second.
		taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for (int i = 0; i < getRegisteredCommands().size(); i++) {
					getRegisteredCommands().get(i).cleanCooldowns();
				}
			}
		}, 20L, 1200L);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("commandcooldown")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "/commandcooldown [reload|info]");
				return true;
			}

			if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("MineCog.commandcooldown.reload")) {
					// Re-reads the file first, because reloadCommands reads from the current
					// config.
					reloadConfig();
					reloadCommands();
					sender.sendMessage(ChatColor.GREEN + getName() + " version " + getDescription().getVersion() + " reloaded.");
					return true;
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.NoPerms")));
					return true;
				}
			}

			if (args[0].equalsIgnoreCase("info")) {
				sender.sendMessage(ChatColor.GOLD + getName() + "\n" + ChatColor.GREEN + "Version " + getDescription().getVersion()
						+ "\n" + ChatColor.LIGHT_PURPLE + "Created By ExampleAuthor " + ChatColor.RED + "http://plugin-author.example");
				return true;
			}

			sender.sendMessage(ChatColor.RED + "/commandcooldown [reload|info]");
			return true;
		}
		return false;
	}

	/**
	 * LOWEST handlers run first in Bukkit, so the cancel happens before other plugins act on the
	 * command.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		// Drops the leading slash and lowercases, so command keys in the config must be lowercase
		// to match. Any arguments stay part of the text.
		String command = event.getMessage().toLowerCase().substring(1);

		if (player.hasPermission("MineCog.commandcooldown.admin")) {
			return;
		}

		CooldownCommand commandObject = getCommandObject(command);
		// A command registered as "global" acts as a shared cooldown checked for every command.
		CooldownCommand globalObject = getCommandObject("global");

		if (commandObject == null && globalObject == null) {
			return;
		}

		CooldownCommand appliedObject = null;
		// The command's own cooldown is reported first. When neither is active, both are
		// restarted, so each use counts against both.
		if (commandObject != null && commandObject.isOnCooldown(player)) {
			appliedObject = commandObject;
		} else if (globalObject != null && globalObject.isOnCooldown(player)) {
			appliedObject = globalObject;
		}

		if (appliedObject != null) {
			String timeleft = new TimeFormatter(appliedObject.getTimeLeft(player), units).get();
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					getConfig().getString("messages.ActiveCooldown").replace("<timeleft>", timeleft).replace("<command>", command)));
			event.setCancelled(true);
		} else {

			if (commandObject != null) {
				commandObject.resetCooldown(player);
			}
			if (globalObject != null) {
				globalObject.resetCooldown(player);
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		for (int i = 0; i < getRegisteredCommands().size(); i++) {
			// Leaving the server ends every cooldown the player had.
			getRegisteredCommands().get(i).removeCooldown(event.getPlayer());
		}
	}
}
