package me.WelleTo.MineCog.CommandCooldown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CooldownCommand {

	// A map of all the active cooldowns
	private Map<UUID, Long> playerCooldowns = new HashMap<UUID, Long>();

	// Settings for the command
	private String command;
	private List<String> linkedCommands;
	private Map<String, Long> cooldowns;

	/**
	 * Stores the given list and map as passed; the map needs a "default" entry, which
	 * registerCommand in Main checks before creating an instance.
	 */
	public CooldownCommand(String command, List<String> linkedCommands, Map<String, Long> cooldowns) {
		this.command = command;
		this.linkedCommands = linkedCommands;
		this.cooldowns = cooldowns;
	}

	/**
	 * @return The command that this class is based off of
	 */
	public String getMainCommand() {
		return command;
	}

	/**
	 * @return A list of names that will also be affected
	 */
	public List<String> getLinkedCommands() {
		return linkedCommands;
	}

	/**
	 * @return A list of all the commands that will be affected by this class
	 */
	public List<String> getCommands() {
		// Copies the linked names first, so adding the main command never alters the list held by
		// this instance.
		List<String> list = new ArrayList<String>(getLinkedCommands());
		list.add(getMainCommand());
		return list;
	}

	/**
	 * Checks if the command is registered within this instance
	 * 
	 * @param command
	 *            the command to check
	 * @return true if it's registered, false otherwise
	 */
	public boolean contains(String command) {
		// Matches by substring: "spawn" in the list matches a query of "spa", and the first hit
		// returns true.
		List<String> commands = getCommands();
		for (int i = 0; i < commands.size(); i++) {
			if (commands.get(i).contains(command)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return A map of all the possible cooldowns
	 */
	public Map<String, Long> getPermissionCooldowns() {
		return cooldowns;
	}

	/**
	 * Gets the default cooldown that has to be set (checked in the main class)
	 * 
	 * @return The default cooldown
	 */
	public Long getDefaultCooldown() {
		return getPermissionCooldowns().get("default");
	}

	/**
	 * Gets the shortest cooldown a player can have
	 * 
	 * @param player
	 *            The player to check
	 * @return The shortest cooldown listed
	 */
	public Long getCooldown(Player player) {
		Iterator<Map.Entry<String, Long>> iterator = getPermissionCooldowns().entrySet().iterator();
		// Starts from the default and only lowers it. An entry is taken when it is shorter than
		// the current best and the player holds commandcooldown.permission.<key>.
		Long cooldown = getDefaultCooldown();
		while (iterator.hasNext()) {
			Map.Entry<String, Long> entry = iterator.next();
			if (entry.getValue() < cooldown) {
				if (player.hasPermission("commandcooldown.permission." + entry.getKey())) {
					cooldown = entry.getValue();
				}
			}
		}
		return cooldown;
	}

	/**
	 * @return Returns a map of all the players that have cooldowns associated
	 *         with them (keys will be the player's UUID)
	 */
	public Map<UUID, Long> getCooldowns() {
		return playerCooldowns;
	}

	/**
	 * Gets the time at which the player's cooldown expires
	 * 
	 * @param player
	 *            The player to check
	 * @return The expiry time in milliseconds, or null if the player has no
	 *         cooldown
	 */
	public Long getTime(Player player) {
		if (getCooldowns().containsKey(player.getUniqueId())) {
			return getCooldowns().get(player.getUniqueId());
		}
		return null;
	}

	public Long getTimeLeft(Player player) {
		if (!isOnCooldown(player)) {
			return null;
		}
		// Non-null here because isOnCooldown just found an entry; it is 0 when checked at the
		// exact expiry millisecond.
		return getTime(player) - System.currentTimeMillis();
	}

	/**
	 * Check is the player uuid is on cooldown (call {@link #isOnCooldown}
	 * before {@link #getTime} or {@link #getTimeLeft} to avoid the possibility
	 * of null). Removes the cooldown if it has expired.
	 * 
	 * @param player
	 *            The player to check
	 * @return Returns true if the time hasn't expired yet
	 */
	public boolean isOnCooldown(Player player) {
		// An expired or absent entry is removed as a side effect, so later getTime calls return
		// null.
		if (getTime(player) != null && System.currentTimeMillis() <= getTime(player)) {
			return true;
		} else {
			removeCooldown(player);
		}
		return false;
	}

	/**
	 * Resets the cooldown of the player. Will apply the shortest known cooldown
	 * 
	 * @param player
	 *            The player to set the cooldown for
	 */
	public void resetCooldown(Player player) {
		// Stores an absolute expiry time: a 30,000 ms cooldown set at 1,000,000 expires at
		// 1,030,000.
		getCooldowns().put(player.getUniqueId(), System.currentTimeMillis() + getCooldown(player));
	}

	/**
	 * Removes the player from the list
	 * 
	 * @param player
	 *            The player to remove
	 */
	public void removeCooldown(Player player) {
		if (getCooldowns().containsKey(player.getUniqueId())) {
			getCooldowns().remove(player.getUniqueId());
		}
	}

	/**
	 * Called for every registered command by the repeating task in Main.
	 */
	public void cleanCooldowns() {
		for (UUID uuid : new ArrayList<UUID>(getCooldowns().keySet())) {
			Player player = Bukkit.getPlayer(uuid);
			if (player != null && player.isOnline()) {
				continue;
			}
			if (System.currentTimeMillis() <= getCooldowns().get(uuid)) {
				continue;
			}
			getCooldowns().remove(uuid);
		}
	}
}
