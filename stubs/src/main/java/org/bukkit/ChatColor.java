// Stand-in for the Bukkit API's chat colours: each prints as the section sign and its code.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only three colours exist here; Bukkit's ChatColor has the full set.
	 */
	RED('c'), GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + this.code;
	}
}
