// Stand-in for the Bukkit API's world: a name, a time of day in ticks and one light level for all its spots.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
	private final String name;
	public long time = 0;
	public int light = 15;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public long getTime() {
		return this.time;
	}

	/**
	 * Ignores the location; Bukkit gives the block there.
	 */
	public Block getBlockAt(Location location) {
		return new Block(this.light);
	}
}
