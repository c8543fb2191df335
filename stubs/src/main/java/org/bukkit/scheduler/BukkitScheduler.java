/* Stand-in for the Bukkit 1.14 API: tasks run when their tick comes, on the thread that moves time on
 * (20 ticks a second). */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(delay, 1), Math.max(period, 1));
        tasks.add(t);
        return t;
    }

    /** Runs the task once, on the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        BukkitTask t = new BukkitTask(nextId++, plugin, task, currentTick + 1, 0);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // This runs on the ticking thread like any sync task; Bukkit runs it on a worker thread.
        return runTaskTimer(plugin, task, delay, period);
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) {
            if (t.owner == plugin) {
                t.cancel();
            }
        }
    }

    /** Moves time on by that many ticks, running each task as it comes due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            tasks.removeIf(BukkitTask::isCancelled);
            for (BukkitTask t : new ArrayList<>(tasks)) {
                if (t.cancelled || t.nextRun > currentTick) {
                    continue;
                }
                t.nextRun += t.period;
                t.cancelled = t.period == 0;
                try {
                    t.task.run();
                } catch (Throwable ex) {
                    t.owner.getLogger().log(java.util.logging.Level.WARNING, "Task #" + t.id + " for " + t.owner.getName() + " generated an exception", ex);
                }
            }
        }
    }
}
