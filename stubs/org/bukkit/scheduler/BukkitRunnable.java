// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private Timer timer;

    public synchronized void cancel() {
        timer.cancel();
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // The task runs on a daemon timer thread, not on Bukkit's main server thread.
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                BukkitRunnable.this.run();
            }
        }, delay * 50, period * 50);
        return new BukkitTask() {
        };
    }
}
