package net.elrinex.sc;

import java.io.File;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class sc extends JavaPlugin {
	public final Logger log = Logger.getLogger("Minecraft");
	private scplayerlistener pl = new scplayerlistener(this);
	/**
	 * -1 means no timer is scheduled. startTimer checks this id before scheduling, so a second
	 * repeating task is never added while one is running or queued.
	 */
	private int sid = -1;
	/**
	 * One shared generator is used for both choosing the player and rolling the burn chance.
	 */
	private Random rand = new Random();
	
	/*
	 * Start the timer
	 */
	public void startTimer() {
		// Check if a timer is not already running
		if (!this.getServer().getScheduler().isCurrentlyRunning(this.sid) && !this.getServer().getScheduler().isQueued(this.sid)) {
			// Check if the delay is gte 50 - the delay value is calculated in 20 ticks/s (1/20 => 0.05s => 50ms)
			if (this.getConfig().getLong("delay", 10000) < 50) {
				// Under 50 ms, the integer division gives 0 ticks (49 * 20 / 1000 = 0). 50 ms is
				// the smallest value that gives 1 tick.
				this.log.info("[CONFIG] 'delay' is lower than the minimum of 50 milliseconds, defaulting to 10,000 milliseconds");
				// The replacement value is written to the loaded config, and the same key is read
				// again below for both the initial delay and the period. For example, 10000 ms *
				// 20 / 1000 gives 200 ticks.
				this.getConfig().set("delay", 10000);
			}
			// Schedule a synchronous task to run every X ms
			// ms to ticks = x ms * 20 / 1000 => ticks
			this.sid = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				// Each run picks one random online player and checks only that player, so the
				// chance per player shrinks as more people are online.
				public void run() {
					// If there's no one on, cancel the timer and reset the id so it can be rescheduled on join
					if (getServer().getOnlinePlayers().length == 0) {
						// This cancels the task from inside its own run. The timer then stays off
						// until the next player join calls startTimer again.
						getServer().getScheduler().cancelTask(sid);
						// Resetting to -1 lets later scheduler checks see that no task exists.
						sid = -1;
						return;
					}
					
					// Get the list of players, do a random roll on player index and grab the player
					Player[] plrlist = getServer().getOnlinePlayers();
					// This is safe from an out-of-range index because the empty list already
					// returned above. nextInt needs a length above 0.
					Player plr = plrlist[rand.nextInt(plrlist.length)];
					
					// Get the light level at the players location
					int sun = plr.getWorld().getBlockAt(plr.getLocation()).getLightLevel();
					// Get the time ingame
					long time = plr.getWorld().getTime();
					
					// If it is past 12,000 (night time) => reduce the light level down by 11
					if (time < 0 || time > 12000)
						sun -= 11;

					// Check if the light level result ends up lower than 0
					if (sun < 0)
						sun = 0;
					
					// Grab the world name
					String worldname = plr.getWorld().getName();
					
					// Check if the world is contained in the configuration file, and if the player does not have an exception to immolation
					if (getConfig().contains(worldname) && !plr.hasPermission("sc.ignore")) {
						// Check if the random integer (0 to the fraction of the world, at least 1) is 0, anything else doesn't matter.
						// This is how we create a fraction chance of the player spontaneously combusting
						if (rand.nextInt(Math.max(1, getConfig().getInt(worldname + ".fraction", 10))) == 0) {
							// Check if the calculated light level is greater than the light level in config
							if (sun >= getConfig().getInt(worldname + ".lightlevel", 15)) {
								// Set the fire ticks, and on next tick, the player will be ablaze. It is set for the length in config
								plr.setFireTicks(getConfig().getInt(worldname + ".length", 4000));
								// Use the configured message to broadcast to the server. This replaces variables etc.
								getServer().broadcastMessage(ChatColor.YELLOW + getConfig().getString("burnmsg", "{player} spontaneously combusted.").replaceAll("\\{player\\}", plr.getName()));
							}
						}
					}
				}
			}, this.getConfig().getLong("delay", 10000) * 20 / 1000, this.getConfig().getLong("delay", 10000) * 20 / 1000);
		}
	}
	
	/**
	 * Returns true for /screl and /combust even when permission or the target is missing. This
	 * keeps the server from printing the usage text. Any other command returns false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
		// If the user typed /screl
		if (cmd.getName().equals("screl")) {
			// Check if the user has the sc.rel permission
			if (sender.hasPermission("sc.rel")) {
				// Reload from file
				this.reloadConfig();
				
				// Check if the timer is currently running or queued
				if (this.getServer().getScheduler().isCurrentlyRunning(this.sid) || this.getServer().getScheduler().isQueued(this.sid)) {
					// Cancel the timer
					this.getServer().getScheduler().cancelTask(this.sid);
					// Reset the timer sid so it can be rescheduled
					this.sid = -1;
					// Restart the timer
					this.startTimer();
				}
				// Notify the message sender of task completion (/screl)
				sender.sendMessage(ChatColor.GREEN + "Config reloaded, timer restarted.");
			} else {
				// Notify they have insufficient permission
				sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			}
			// Return true since it was a command we intercepted
			return true;
		} else if (cmd.getName().equals("combust")) {
			// Check if there was an argument, will always be player name
			if (args.length >= 1) {
				// Check if the user has the sc.combust permission
				if (sender.hasPermission("sc.combust")) {
					// Check if player exists and if so grab player
					Player plr;
					// A null result means no online player matched the given name, and the target
					// is not touched.
					if ((plr = this.getServer().getPlayer(args[0])) != null) {
						// Set the fire ticks with the length in the config for the target's world
						plr.setFireTicks(this.getConfig().getInt(plr.getWorld().getName() + ".length", 4000));
						// Message the target player
						plr.sendMessage(ChatColor.RED + sender.getName() + " combusted you!");
						// Message the sender
						sender.sendMessage(ChatColor.GREEN + "You combusted " + plr.getName());
					} else {
						// Tell sender the player wasn't found
						sender.sendMessage(ChatColor.YELLOW + "Player not found.");
					}
				} else {
					// Tell sender insufficient permission
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
				}
			} else if (args.length == 0) {
				// This is for when they combust themselves
				if (sender.hasPermission("sc.combustself")) {
					// Check if player exists (console)
					Player plr;
					// A sender with no exact online player of the same name, such as the console,
					// gets null here. Only a real player can combust themselves.
					if ((plr = this.getServer().getPlayerExact(sender.getName())) != null) {
						// Set the fire ticks with the length in the config at the world the command was executed in
						plr.setFireTicks(this.getConfig().getInt(plr.getWorld().getName() + ".length", 4000));
						// Message the player
						plr.sendMessage(ChatColor.YELLOW + "You combusted yourself.");
					} else {
						// Tell sender the console can't combust.
						sender.sendMessage(ChatColor.YELLOW + "The console cannot combust itself.");
					}
				} else {
					// Tell sender insufficient permission
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
				}
			}
			// Return true since it was a command we intercepted
			return true;
		}
		// If the command was not processed, return false
		return false;
	}

	@Override
	public void onEnable() {
		// Check if the configuration file exists
		if (!(new File("plugins/spontaneouscombustion/config.yml")).exists()) {
			// Save the default configuration
			this.saveDefaultConfig();
			// The existence check uses a fixed relative path, so it only matches when the server
			// runs from its root folder with that plugin folder name.
			this.log.warning("[CONFIG] config.yml does not exist, default config saved.");
		}

		// Check if the delay is below the minimum
		if (this.getConfig().getLong("delay") < 50) {
			this.log.warning("[CONFIG] 'delay' is below the minimum of 50 milliseconds resorting to the default of 10,000 milliseconds.");
		}
		
		// Save the config
		this.saveConfig();
		// Register the event interceptor handler instance
		this.getServer().getPluginManager().registerEvents(this.pl, this);
		
		// Start the burn timer
		this.startTimer();
	}

	@Override
	public void onDisable() {
		// Clear all references to the player listener, cancel running tasks and set the taskid to -1
		this.pl = null;
		// Cancelling -1 when no task exists is harmless. The id is reset so a later enable starts
		// from a clean state.
		this.getServer().getScheduler().cancelTask(this.sid);
		this.sid = -1;
	}
}
