// Stand-in for the Bukkit API's command: the name of the command that was typed.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
