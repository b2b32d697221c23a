/*
 * Main plugin class: on enable it registers the interaction listener, turns on copying of config
 * defaults and starts two repeating timers, one per cooldown map. The two public maps are shared
 * with the listener and hold the seconds left for each player UUID. Each timer takes one second
 * off every entry and drops entries that have reached zero.
 */
package me.brivino.HealingStations;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class HealingStations extends JavaPlugin implements Listener{
	public HashMap<UUID, Integer> cdtimeh = new HashMap<UUID, Integer>();
	public HashMap<UUID, Integer> cdtimef = new HashMap<UUID, Integer>();

	public void onEnable() {
		this.getServer().getConsoleSender().sendMessage("[HealingStations] has been enabled");
		getServer().getPluginManager().registerEvents(new EventsClass(), this);
		loadConfig();
		runnablerunnerh();
		runnablerunnerf();
	}
	
	public void onDisable() {
		this.getServer().getConsoleSender().sendMessage("[HealingStations] has been disabled");
	}
	public void loadConfig() {
		getConfig().options().copyDefaults(true);
	}
	// Counts every healing cooldown down by one each second (20 ticks)
	public void runnablerunnerh() {
		BukkitRunnable runnerh = new BukkitRunnable() {
			@Override
			public void run() {
				if (cdtimeh.isEmpty()) {
					return;
				}
				// Removal goes through the iterator, as removing from the map during this loop
				// would throw ConcurrentModificationException; put on an existing key is allowed.
				Iterator<UUID> iterator = cdtimeh.keySet().iterator();
				while (iterator.hasNext()) {
					UUID uuid = iterator.next();
					int timeleft = cdtimeh.get(uuid);
					// An entry put at 10 is lowered to 0 over ten runs and removed on the
					// eleventh, so it reads 0 for one second before it disappears.
					if (timeleft <= 0) {
						iterator.remove();
						continue;
					}
					cdtimeh.put(uuid, --timeleft);
				}
			}
		};
		runnerh.runTaskTimer(this, 0, 20);
	}
	// Counts every feeding cooldown down by one each second (20 ticks)
	public void runnablerunnerf() {
		BukkitRunnable runnerf = new BukkitRunnable() {
			@Override
			public void run() {
				if (cdtimef.isEmpty()) {
					return;
				}
				Iterator<UUID> iterator = cdtimef.keySet().iterator();
				while (iterator.hasNext()) {
					UUID uuid = iterator.next();
					int timeleft = cdtimef.get(uuid);
					if (timeleft <= 0) {
						iterator.remove();
						continue;
					}
					cdtimef.put(uuid, --timeleft);
				}
			}
		};
		runnerf.runTaskTimer(this, 0, 20);
	}
}
