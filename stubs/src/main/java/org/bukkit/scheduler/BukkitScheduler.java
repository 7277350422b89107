// Stand-in for the Bukkit API's scheduler: counts ticks and runs repeating tasks as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(Runnable run, long first, long period) {
	}

	private final Map<Integer, Task> tasks = new HashMap<>();
	private long now = 0;
	private int lastid = 0;
	private int running = 0;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		this.tasks.put(++this.lastid, new Task(run, this.now + delay, period));
		return this.lastid;
	}

	public boolean isQueued(int id) {
		return this.tasks.containsKey(id);
	}

	public boolean isCurrentlyRunning(int id) {
		return id != 0 && id == this.running;
	}

	public void cancelTask(int id) {
		this.tasks.remove(id);
	}

	// Move one tick on and run each task that is due: first after its delay, then every period
	public void tick() {
		this.now++;
		for (int id : new ArrayList<>(this.tasks.keySet())) {
			Task task = this.tasks.get(id);
			if (task != null && this.now >= task.first && (this.now - task.first) % task.period == 0) {
				this.running = id;
				task.run.run();
				this.running = 0;
			}
		}
	}
}
