/*
 * Runs the NoCraft plug-in on a fresh Server for each start and checks how it treats crafting
 * HOPPER and HOPPER_MINECART. A craft line returns false when the craft event was cancelled.
 * write() puts the flags under test ahead of fixed keys for the bypass node, chat message, title,
 * kick text and console command. The tests then read the replies kept for each player and for the
 * console.
 */
package me.WelleTo.MineCog.NoCraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;

	/** Starts the stand-in server with the plug-in, after writing config.yml when settings are given. */
	private void start(String settings) throws Exception {
		// With null nothing is written, so the plug-in saves its bundled config.yml, which blocks
		// hoppers (startAndStop expects a hopper craft to be refused).
		if (settings != null) {
			write(settings);
		}
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
	}

	private File config() {
		return new File(folder.getRoot(), "plugins/NoCraft/config.yml");
	}

	private void write(String settings) throws Exception {
		config().getParentFile().mkdirs();
		// '&4no' comes back as §4no, TitleMessage splits at the comma into title and subtitle, and
		// <player> in Command becomes the crafter's name.
		Files.writeString(config().toPath(), settings + "\nPermission Node: nocraft.bypass\nMessage: '&4no'\n"
				+ "TitleMessage: big,small\nKickMessage: out\nCommand: say <player> crafted\n");
	}

	private List<String> console() {
		return server.getConsoleSender().messages;
	}

	@Test
	public void startAndStop() throws Exception {
		start(null);
		assertTrue(server.out.contains("[INFO] [NoCraft] has been enabled"));
		assertEquals(Files.readString(new File("target/classes/config.yml").toPath()), Files.readString(config().toPath()));
		assertFalse(server.line("Steve: craft HOPPER"));
		// stop calls each plug-in's onDisable.
		server.line("stop");
		assertTrue(server.out.contains("[INFO] [NoCraft] has been disabled"));
	}

	@Test
	public void hopperCraftingIsBlockedThenKickOrCommand() throws Exception {
		start("NoCraft: true");
		assertFalse(server.line("Steve: craft HOPPER"));
		assertFalse(server.line("Steve: craft HOPPER_MINECART"));
		// Each blocked craft closes the inventory first and then sends the translated Message.
		assertEquals(List.of("inventory closed", "§4no", "inventory closed", "§4no"), server.player("Steve").messages);
		assertTrue(server.line("Steve: craft CHEST"));
		// The node is lowercased both when granted and when checked, so NoCraft.Bypass matches the
		// configured nocraft.bypass.
		server.line("perm Alex NoCraft.Bypass");
		assertTrue(server.line("Alex: craft HOPPER"));

		// Calling start again builds a new Server, so Steve begins with no messages. With title
		// and kick on, the chat Message isn't sent and the console stays empty, so the kick keeps
		// the command from running.
		start("NoCraft: true\nTitle: true\nKickplayer: true\nRun Command: true");
		server.line("Steve: craft HOPPER");
		assertEquals(List.of("inventory closed", "title: big / small", "kicked: out"), server.player("Steve").messages);
		assertTrue(console().isEmpty());

		start("NoCraft: true\nRun Command: true");
		server.line("Steve: craft HOPPER");
		// The command runs as the console; the server has no say command, so the console's reply
		// shows the line after substitution.
		assertEquals(List.of("Unknown command: say Steve crafted"), console());

		start("NoCraft: false");
		assertTrue(server.line("Steve: craft HOPPER"));
	}

	@Test
	public void helpNeedsCommandPermission() throws Exception {
		start(null);
		server.line("Steve: /nocraft");
		// Steve lacks MineCog.NoCraft.command, so even the help is refused.
		assertEquals(List.of("§b§lNoCraft §a>> §4You have no permission to do that"), server.player("Steve").messages);
		server.line("perm Alex MineCog.NoCraft.command");
		server.line("Alex: /NOCRAFT");
		// The help is seven lines long, and the second echoes the label as typed, /NOCRAFT.
		assertEquals(7, server.player("Alex").messages.size());
		assertEquals("§a||   §b/NOCRAFT reload: §fto reload config        §a||", server.player("Alex").messages.get(1));
	}

	@Test
	public void reloadReadsTheEditedFile() throws Exception {
		start("NoCraft: true");
		write("NoCraft: false");
		server.line("perm Steve MineCog.NoCraft.command");
		server.line("Steve: /nocraft reload");
		// MineCog.NoCraft.command alone is not enough for reload. The console, which holds every
		// permission, succeeds, and the file's NoCraft: false takes effect.
		assertEquals(List.of("§b§lNoCraft §a>> §4You have no permission to do that"), server.player("Steve").messages);
		server.line("nocraft reload");
		assertEquals(List.of("§b§lNoCraft §a>> §aSuccessfully reloaded"), console());
		assertTrue(server.line("Steve: craft HOPPER"));
	}

	@Test
	public void enableAndDisableSaveTheFlag() throws Exception {
		start(null);
		server.line("nocraft disable");
		// disable saves the flag to config.yml on disk, not only to the loaded settings.
		assertTrue(Files.readString(config().toPath()).contains("NoCraft: false"));
		assertTrue(server.line("Steve: craft HOPPER"));
		server.line("nocraft disable");
		server.line("nocraft enable");
		assertTrue(Files.readString(config().toPath()).contains("NoCraft: true"));
		assertFalse(server.line("Steve: craft HOPPER"));
		server.line("nocraft enable");
		// A second disable or enable changes nothing and sends an "already" message to the
		// console.
		assertEquals(List.of("§b§lNoCraft §a>> §4NoCraft is already disabled", "§b§lNoCraft §a>> §4NoCraft is already enabled"), console());
	}

	@Test
	public void unknownArgumentPointsToHelp() throws Exception {
		start(null);
		server.line("nocraft what");
		assertEquals(List.of("§b§lNoCraft §a>> §4Unknown command use §b/NoCraft §4for help"), console());
	}
}
