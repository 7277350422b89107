// Stand-in for the Bukkit API's plugin base: its server, its folder and its config.yml there.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	// Set by the server before onEnable
	public Server server;
	public File folder;
	private YamlConfiguration config;

	public Server getServer() {
		return this.server;
	}

	// Loaded from the folder on first use
	public YamlConfiguration getConfig() {
		if (this.config == null)
			this.reloadConfig();
		return this.config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, no defaults from the jar's config.yml are attached.
		this.config = YamlConfiguration.loadConfiguration(new File(this.folder, "config.yml"));
	}

	public void saveConfig() {
		try {
			this.getConfig().save(new File(this.folder, "config.yml"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// Copy config.yml out of the jar when the folder has none
	public void saveDefaultConfig() {
		File file = new File(this.folder, "config.yml");
		try {
			if (!file.exists()) {
				this.folder.mkdirs();
				Files.copy(this.getClass().getResourceAsStream("/config.yml"), file.toPath());
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
