// Stand-in for the Bukkit API's block: the light level at one spot.
package org.bukkit.block;

public class Block {
	private final int light;

	public Block(int light) {
		this.light = light;
	}

	/**
	 * Returns an int here; Bukkit's getLightLevel returns a byte.
	 */
	public int getLightLevel() {
		return this.light;
	}
}
