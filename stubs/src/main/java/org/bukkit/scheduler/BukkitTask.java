/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Bukkit's is an interface, also with getTaskId and getOwner.
 */
public class BukkitTask {

    final int id;
    final Plugin owner;
    final Runnable task;
    final long period;
    long nextRun;
    boolean cancelled;

    BukkitTask(int id, Plugin owner, Runnable task, long nextRun, long period) {
        this.id = id;
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
