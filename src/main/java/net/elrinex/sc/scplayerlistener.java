/*
 * Restarts the plugin's burn timer whenever a player joins, since the timer cancels itself once
 * nobody is online.
 */
package net.elrinex.sc;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class scplayerlistener implements Listener {
	private sc plugin;
	
	public scplayerlistener(sc plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Repeated joins add no extra timers, because startTimer schedules nothing while the
		// current task is running or queued.
		this.plugin.startTimer();
	}
}
