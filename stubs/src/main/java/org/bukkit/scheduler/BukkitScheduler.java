package org.bukkit.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler: one main thread runs the tasks, at 50 ms a tick, and the
 * console lines.
 */
public class BukkitScheduler {

	public final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(runnable -> {
		Thread thread = new Thread(runnable, "Server thread");
		thread.setDaemon(true);
		return thread;
	});

	/** The period in ticks of each scheduled task, by id. */
	public final Map<Integer, Long> periods = new HashMap<Integer, Long>();

	private final Map<Integer, ScheduledFuture<?>> tasks = new HashMap<Integer, ScheduledFuture<?>>();
	private int lastId;
	private int runningId;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		int id = ++lastId;
		tasks.put(id, mainThread.scheduleAtFixedRate(() -> {
			runningId = id;
			try {
				task.run();
			} finally {
				runningId = 0;
			}
		}, delay * 50, period * 50, TimeUnit.MILLISECONDS));
		periods.put(id, period);
		return id;
	}

	public boolean isCurrentlyRunning(int taskId) {
		return taskId != 0 && runningId == taskId;
	}

	public void cancelTask(int taskId) {
		if (tasks.containsKey(taskId)) {
			tasks.remove(taskId).cancel(false);
			periods.remove(taskId);
		}
	}
}
