package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, not a Minecraft one: loads plug-in jars, each in a class loader of
 * its own, and plays the players and the console from typed lines (see README.md).
 */
public class Server {

	private final File folder;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	/** Every line printed, in order. */
	public final List<String> out = new ArrayList<String>();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args) {
			server.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.line(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.line("stop");
	}

	/**
	 * Loads a plug-in jar (or classes folder) as a server does, and enables it.
	 */
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(new Yaml().load(in));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()), loader);
		for (String name : description.getCommands().keySet()) {
			// Only the names are registered; Bukkit would also register each alias from plugin.yml
			// and a form prefixed with the plug-in name.
			commands.put(name.toLowerCase(), new Command(name, plugin));
		}
		plugin.onEnable();
		plugins.add(plugin);
		print("[Server] " + description.getName() + " " + description.getVersion() + " enabled");
		return plugin;
	}

	/**
	 * Runs one console line on the main thread, as README.md lists them.
	 *
	 * @return false when the line's event was cancelled
	 */
	public boolean line(String line) throws Exception {
		return scheduler.mainThread.submit(() -> run(line.trim())).get();
	}

	private boolean run(String line) throws Exception {
		String[] words = line.split(" ");
		if (line.equals("stop")) {
			for (JavaPlugin plugin : plugins) {
				plugin.onDisable();
			}
		} else if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).permissions.add(words[2].toLowerCase());
		} else if (!words[0].matches("\\w+:")) {
			dispatch(console, line);
		} else {
			Player player = player(words[0].substring(0, words[0].length() - 1));
			String action = line.substring(words[0].length()).trim();
			Event event;
			if (action.equals("quit")) {
				pluginManager.callEvent(new PlayerQuitEvent(player));
				player.online = false;
				return true;
			} else if (action.startsWith("craft ")) {
				ItemStack result = new ItemStack(Material.valueOf(words[2]));
				pluginManager.callEvent(event = new CraftItemEvent(player, () -> result));
				if (!event.isCancelled()) {
					print("[Server] " + player.getName() + " crafted " + result.getType());
				}
			} else {
				pluginManager.callEvent(event = new PlayerCommandPreprocessEvent(player, action));
				if (!event.isCancelled()) {
					dispatch(player, action.substring(1));
				}
			}
			return !event.isCancelled();
		}
		return true;
	}

	void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// The wording of this reply is this stub's own, not Bukkit's.
			sender.sendMessage("Unknown command: " + line);
		} else {
			// A false result is dropped; Bukkit would send the usage text from plugin.yml.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** The player of that name, online from now on. */
	public Player player(String name) {
		// A new or returning player comes online without any join event, which Bukkit would fire.
		Player player = players.computeIfAbsent(name, Player::new);
		player.online = true;
		return player;
	}

	public Player getPlayer(UUID id) {
		for (Player player : players.values()) {
			if (player.isOnline() && player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	public void print(String line) {
		out.add(line);
		System.out.println(line);
	}

	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
