/*
 * Stand-in for the Bukkit Server and a Minecraft server, not the real one: it loads one plug-in jar
 * (or classes folder) and plays the host from console commands; time passes only on "wait".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    /** Each task with the tick of its next run and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long ticks;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Loads the plug-in named as the argument, then runs console commands until "stop" or the input ends. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.command(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        server.stop();
    }

    /** Reads the plugin.yml of a jar or classes folder, creates its main class and enables it. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), loader);
        plugin.onEnable();
    }

    public void stop() {
        // Only onDisable runs: listeners and timer tasks stay, where Bukkit's disabling
        // unregisters and cancels them.
        plugin.onDisable();
    }

    /** join NAME, quit NAME, health NAME N, food NAME N, click NAME ACTION [MATERIAL], wait SECONDS. */
    public void command(String line) {
        String[] args = line.trim().split("\\s+");
        Player player = players.get(args.length > 1 ? args[1] : "");
        switch (args[0]) {
        case "join":
            player = new Player(args[1], out);
            players.put(args[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            break;
        case "quit":
            pluginManager.callEvent(new PlayerQuitEvent(players.remove(args[1])));
            break;
        case "health":
            player.setHealth(Double.parseDouble(args[2]));
            break;
        case "food":
            player.setFoodLevel(Integer.parseInt(args[2]));
            break;
        case "click":
            Block block = args.length > 3 ? new Block(Material.valueOf(args[3])) : null;
            PlayerInteractEvent event = new PlayerInteractEvent(player, Action.valueOf(args[2]), block);
            pluginManager.callEvent(event);
            out.println(args[1] + ": health " + player.getHealth() + ", food " + player.getFoodLevel()
                    + ", cancelled " + event.isCancelled());
            break;
        case "wait":
            for (long end = ticks + 20 * Long.parseLong(args[1]); ticks < end; ticks++) {
                tasks.forEach((task, time) -> {
                    if (time[0] <= ticks) {
                        time[0] += time[1];
                        task.run();
                    }
                });
            }
            break;
        default:
            out.println("Unknown command: " + line);
        }
    }

    public ConsoleCommandSender getConsoleSender() {
        return out::println;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void runTaskTimer(Runnable task, long delay, long period) {
        tasks.put(task, new long[] { ticks + delay, period });
    }
}
