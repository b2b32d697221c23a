/* Stand-in for Bukkit's BukkitRunnable, not the real one: the stand-in Server runs it as it ticks. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs after delay ticks, then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().runTaskTimer(this, delay, period);
    }
}
