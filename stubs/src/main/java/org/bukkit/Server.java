// Stand-in for the game server and its console: loads the plugin that plugin.yml names, ticks its
// scheduler 20 times a second and takes console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final List<Player> players = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager manager = new PluginManager();
	private final YamlConfiguration description;
	private final JavaPlugin plugin;
	// The console has every permission and prints its messages as they are
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	// Read plugin.yml, create its main class, give it the server and its folder, and enable it
	public Server() throws ReflectiveOperationException {
		this.description = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
		this.plugin = (JavaPlugin) Class.forName(this.description.getString("main")).getDeclaredConstructor().newInstance();
		this.plugin.server = this;
		this.plugin.folder = new File("plugins", this.description.getString("name"));
		this.plugin.onEnable();
	}

	public BukkitScheduler getScheduler() {
		return this.scheduler;
	}

	public PluginManager getPluginManager() {
		return this.manager;
	}

	public Player[] getOnlinePlayers() {
		return this.players.toArray(new Player[0]);
	}

	// An online player by the whole name, ignoring case
	public Player getPlayerExact(String name) {
		for (Player plr : this.players)
			if (plr.getName().equalsIgnoreCase(name))
				return plr;
		return null;
	}

	// An online player by the whole name, else by the start of the name, ignoring case
	public Player getPlayer(String name) {
		Player exact = this.getPlayerExact(name);
		if (exact != null)
			return exact;
		for (Player plr : this.players)
			if (plr.getName().toLowerCase().startsWith(name.toLowerCase()))
				return plr;
		return null;
	}

	public void broadcastMessage(String message) {
		// Prints once and returns nothing, unlike Bukkit, which sends the message to every player
		// and returns the count.
		System.out.println(message);
	}

	// Take one console line; false once it was stop
	public boolean line(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "join":
			World world = this.worlds.computeIfAbsent(words[2], World::new);
			this.players.add(new Player(words[1], world, Arrays.asList(words).subList(3, words.length)));
			this.manager.callEvent(new PlayerJoinEvent());
			break;
		case "quit":
			// No event fires here, unlike Bukkit, which fires PlayerQuitEvent when a player
			// leaves.
			this.players.remove(this.getPlayerExact(words[1]));
			break;
		case "world":
			world = this.worlds.computeIfAbsent(words[1], World::new);
			world.time = Long.parseLong(words[2]);
			world.light = Integer.parseInt(words[3]);
			break;
		case "as":
			this.command(this.getPlayerExact(words[1]), Arrays.copyOfRange(words, 2, words.length));
			break;
		case "stop":
			this.plugin.onDisable();
			return false;
		default:
			this.command(this.console, words);
		}
		return true;
	}

	// A command that plugin.yml lists goes to the plugin's onCommand
	private void command(CommandSender sender, String[] words) {
		// The result of onCommand is ignored; Bukkit sends the command's usage when it is false.
		if (this.description.contains("commands." + words[0]))
			this.plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command.");
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Tick 20 times a second, taking the lines typed between ticks
		while (true) {
			while (in.ready())
				if (!server.line(in.readLine()))
					return;
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}
}
