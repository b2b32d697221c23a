/*
 * Plugin entry point that owns the health and food cooldown maps, keyed by player UUID with
 * seconds remaining, which the listener fills and reads. On enable it registers the listener,
 * makes sure a config file exists, and starts two repeating tasks. Each task counts every entry
 * down once per second and drops it after it reaches zero.
 */
package me.brivino.HealingStations;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class HealingStations extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getConsoleSender().sendMessage("[HealingStations] has been enabled");
        getServer().getPluginManager().registerEvents(new EventsClass(), this);
        createConfig();
        loadConfig();
        runnablerunnerh();
        runnablerunnerf();
    }

    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage("[HealingStations] has been disabled");
    }

    /**
     * Public so EventsClass can read and write them directly; the timers use runTaskTimer, so they
     * run on the main server thread like the event handlers.
     */
    public HashMap<UUID, Integer> cdtimeh = new HashMap<UUID, Integer>();
    public HashMap<UUID, Integer> cdtimef = new HashMap<UUID, Integer>();

    private void createConfig() {
        try {
            if (!getDataFolder().exists()) {
                getDataFolder().mkdirs();
            }
            File file = new File(getDataFolder(), "config.yml");
            if (!file.exists()) {
                getLogger().info("Config.yml not found, creating!");
                // saveDefaultConfig copies the config.yml bundled in the plugin jar; an existing
                // file is left untouched.
                saveDefaultConfig();
            } else {
                getLogger().info("Config.yml found, loading!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadConfig() {
        // Lets defaults from the bundled config supply any keys that the loaded file lacks.
        this.getConfig().options().copyDefaults(true);
    }

    public void runnablerunnerh() {
        BukkitRunnable runner = new BukkitRunnable() {

            @Override
            public void run() {
                if (cdtimeh.isEmpty()) {
                    return;
                }
                Iterator<UUID> iterator = cdtimeh.keySet().iterator();
                while (iterator.hasNext()) {
                    UUID uuid = iterator.next();
                    int timeleft = cdtimeh.get(uuid);
                    // Trace: an entry put at 3 becomes 2, 1 and 0 on successive runs and is
                    // removed on the fourth, so the key stays present for four runs.
                    if (timeleft <= 0) {
                        // Removal goes through the iterator to avoid
                        // ConcurrentModificationException; the put below only replaces an existing
                        // key's value, which leaves the map's structure unchanged.
                        iterator.remove();
                        continue;
                    }
                    cdtimeh.put(uuid, timeleft - 1);
                }
            }
        };
        // Starts with no delay, then repeats every 20 ticks, which is one second at the normal
        // rate of 20 ticks per second.
        runner.runTaskTimer(this, 0, 20);
    }

    public void runnablerunnerf() {
        BukkitRunnable runner = new BukkitRunnable() {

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
                    cdtimef.put(uuid, timeleft - 1);
                }
            }
        };
        // Same schedule and countdown rule as the health timer, applied to the food map.
        runner.runTaskTimer(this, 0, 20);
    }
}
