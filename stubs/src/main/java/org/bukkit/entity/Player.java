// Stand-in for the Bukkit API's player: a name, a world and the permissions it joined with.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final List<String> permissions;

	public Player(String name, World world, List<String> permissions) {
		this.name = name;
		this.world = world;
		this.permissions = permissions;
	}

	public String getName() {
		return this.name;
	}

	public boolean hasPermission(String permission) {
		return this.permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + message);
	}

	public World getWorld() {
		return this.world;
	}

	public Location getLocation() {
		return new Location();
	}

	/**
	 * Only prints the name and ticks, unlike Bukkit, where this sets how long the entity burns.
	 */
	public void setFireTicks(int ticks) {
		System.out.println(this.name + " is set on fire for " + ticks + " ticks");
	}
}
