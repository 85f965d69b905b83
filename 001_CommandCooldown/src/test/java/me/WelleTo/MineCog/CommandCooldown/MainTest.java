/*
 * Drives the CommandCooldown plug-in end to end. Each test writes a config.yml holding its
 * commands section and fixed message texts, starts a fresh Server from target/classes, then types
 * player and console lines. A line's return value is true when the player's command event was let
 * through and false when it was cancelled. last() reads the newest reply a player got. Cooldown
 * values in the file are seconds, which the plug-in keeps as milliseconds (1 becomes 1000).
 */
package me.WelleTo.MineCog.CommandCooldown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;

	/** Starts the stand-in server with the plug-in, after writing config.yml when commands are given. */
	private Main start(String commands) throws Exception {
		// With null nothing is written, so the plug-in falls back on its bundled config.yml; the
		// first test checks that it is saved unchanged.
		if (commands != null) {
			write(commands);
		}
		// Each new Server becomes the one Bukkit's static calls reach, so players and cooldowns
		// from any earlier start are gone.
		server = new Server(folder.getRoot());
		return (Main) server.load(new File("target/classes"));
	}

	private void write(String commands) throws Exception {
		File file = new File(folder.getRoot(), "plugins/CommandCooldown/config.yml");
		file.getParentFile().mkdirs();
		// The replies the tests match come from these keys: units here read sec and min, with an s
		// added for plurals (40 secs), and ActiveCooldown gives e.g. "spawn in 1 sec".
		Files.writeString(file.toPath(), "commands: " + commands + "\nmessages: {day: Tag, hour: h, minute: min, second: sec,"
				+ " NoPerms: no perms, ActiveCooldown: '<command> in <timeleft>'}\n");
	}

	private String last(String player) {
		List<String> messages = server.player(player).messages;
		// Throws IndexOutOfBoundsException if the player has not been sent anything yet.
		return messages.get(messages.size() - 1);
	}

	@Test
	public void startWritesConfigLoadsCommandsAndSchedulesCleaner() throws Exception {
		Main main = start(null);
		assertEquals(Files.readString(new File("target/classes/config.yml").toPath()),
				Files.readString(new File(folder.getRoot(), "plugins/CommandCooldown/config.yml").toPath()));
		List<String> names = new ArrayList<String>();
		for (CooldownCommand command : main.getRegisteredCommands()) {
			names.add(command.getMainCommand());
		}
		// Registered commands keep the order of the bundled file's entries.
		assertEquals(List.of("spawn", "home", "warp"), names);
		assertEquals(Map.of(1, 1200L), server.getScheduler().periods);
	}

	@Test
	public void repeatWithinCooldownIsHeldUntilItExpires() throws Exception {
		start("{spawn: 1}");
		// Once let through, the line reaches dispatch, and because the server knows no spawn
		// command the reply is "Unknown command: spawn".
		assertTrue(server.line("Steve: /spawn"));
		assertEquals("Unknown command: spawn", last("Steve"));
		assertFalse(server.line("Steve: /spawn"));
		// Under a second the time left shows tenths, such as 0.9 sec; it reads exactly 1 sec if no
		// millisecond has passed yet.
		assertTrue(last("Steve").matches("spawn in (0\\.\\d|1) sec"));
		// Arguments don't escape the cooldown, but /spa is a different word and not a prefix
		// match, and /home has no entry in this config.
		assertFalse(server.line("Steve: /spawn here"));
		assertTrue(server.line("Steve: /spa"));
		assertTrue(server.line("Steve: /home"));
		assertTrue(server.line("Steve: /home"));
		// 1100 ms outlasts the 1000 ms cooldown, with some slack for timing.
		Thread.sleep(1100);
		assertTrue(server.line("Steve: /spawn"));
	}

	@Test
	public void shortestHeldPermissionCooldownApplies() throws Exception {
		start("{warp: {cooldown: {default: 100, vip: 50, mvp: 1}}}");
		// perm lowercases the node, so MVP matches the key mvp; Steve then holds 50 and 1, and the
		// shorter one applies.
		server.line("perm Steve commandcooldown.permission.vip");
		server.line("perm Steve commandcooldown.permission.MVP");
		server.line("perm Alex commandcooldown.permission.vip");
		for (String player : new String[] { "Steve", "Alex", "Bob" }) {
			server.line(player + ": /warp");
			server.line(player + ": /warp");
		}
		assertTrue(last("Steve").matches("warp in (0\\.\\d|1) sec"));
		assertTrue(last("Alex").matches("warp in (49|50) secs"));
		// Bob holds no node, so he gets the default of 100 s, shown as 1 min 40 secs; 39 allows
		// for time passing between his two lines.
		assertTrue(last("Bob").matches("warp in 1 min (39|40) secs"));
	}

	@Test
	public void linkedCommandsShareOneCooldown() throws Exception {
		start("{home: {cooldown: 100, linked: [sethome]}}");
		// Using the linked sethome starts home's cooldown, so /home is held straight after.
		assertTrue(server.line("Steve: /sethome"));
		assertFalse(server.line("Steve: /home"));
	}

	@Test
	public void globalEntryHoldsEveryCommand() throws Exception {
		start("{global: 100}");
		assertTrue(server.line("Steve: /spawn"));
		// The global cooldown started by /spawn holds /warp, and the reply names the command that
		// was held.
		assertFalse(server.line("Steve: /warp"));
		assertTrue(last("Steve").matches("warp in 1 min (39|40) secs"));
	}

	@Test
	public void adminIsNeverHeld() throws Exception {
		start("{spawn: 100, global: 100}");
		server.line("perm Steve MineCog.commandcooldown.admin");
		assertTrue(server.line("Steve: /spawn"));
		assertTrue(server.line("Steve: /spawn"));
	}

	@Test
	public void reloadNeedsPermissionAndRebuildsFromTheEditedFile() throws Exception {
		start("{spawn: 100}");
		server.line("Steve: /spawn");
		write("{home: 100}");
		server.line("Alex: /commandcooldown reload");
		// Without the reload node the reply is the NoPerms text and nothing is rebuilt: Steve's
		// spawn cooldown still holds.
		assertEquals("no perms", last("Alex"));
		assertFalse(server.line("Steve: /spawn"));
		server.line("perm Alex MineCog.commandcooldown.reload");
		server.line("Alex: /commandcooldown reload");
		assertTrue(last("Alex").endsWith("CommandCooldown version 1.0 reloaded."));
		// After the reload the file lists only home, so spawn is free even though its cooldown was
		// still running.
		assertTrue(server.line("Steve: /spawn"));
		assertTrue(server.line("Steve: /home"));
		assertFalse(server.line("Steve: /home"));
	}

	@Test
	public void infoNamesPluginAndVersion() throws Exception {
		start(null);
		server.line("Steve: /commandcooldown info");
		// (?s) lets the dots match across the newlines between the info lines.
		assertTrue(last("Steve").matches("(?s).*CommandCooldown\n.*Version 1\\.0\n.*"));
	}

	@Test
	public void noOrUnknownArgumentGivesUsage() throws Exception {
		start(null);
		server.line("Steve: /commandcooldown");
		server.line("Steve: /CommandCooldown what");
		// §c is red. The mixed-case label still finds the command because lookup is lowercased,
		// and a missing argument and an unknown one give the same usage line.
		assertEquals(List.of("§c/commandcooldown [reload|info]", "§c/commandcooldown [reload|info]"), server.player("Steve").messages);
	}

	@Test
	public void quittingEndsCooldowns() throws Exception {
		start("{spawn: 100}");
		server.line("Steve: /spawn");
		// Quitting clears Steve's cooldowns; the next line brings him back online.
		server.line("Steve: quit");
		assertTrue(server.line("Steve: /spawn"));
	}

	@Test
	public void badEntriesAreSkippedWithWarnings() throws Exception {
		Main main = start("{a: {cooldown: {default: 1, vip: soon}}, b: {linked: [c]}, d: {cooldown: {vip: 5}}, e: 5}");
		// Entry a is kept with its 1 s default, and only the bad vip value is dropped with a
		// warning. Entries b and d are refused outright, so a and e are the two registered
		// commands.
		assertTrue(server.out.contains("[WARNING] [CommandCooldown] Couldn't load command a: Permission cooldown vip is not an integer"));
		assertTrue(server.out.contains("[WARNING] [CommandCooldown] Couldn't load command b: No cooldowns defined"));
		assertTrue(server.out.contains("[WARNING] [CommandCooldown] Couldn't load command d: No default cooldown defined"));
		assertEquals(2, main.getRegisteredCommands().size());
		assertEquals(Map.of("default", 1000L), main.getRegisteredCommands().get(0).getPermissionCooldowns());
		assertEquals("e", main.getRegisteredCommands().get(1).getMainCommand());
	}
}
