/*
 * Gives a player full health when they left-click an emerald block and full food when they
 * left-click a hay block. Each is guarded by its own per-player cooldown, held in the plugin's
 * cdtimeh and cdtimef maps, which the plugin's timers count down once a second. On quit the
 * seconds left are written to the plugin config under the player's UUID; on join they are read
 * back, so a cooldown pauses while the player is offline.
 */
package me.brivino.HealingStations;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventsClass implements Listener {
	/**
	 * The same plugin instance whose maps the repeating timers decrement, so both classes share
	 * one cooldown state.
	 */
	private HealingStations plugin = HealingStations.getPlugin(HealingStations.class);
	/**
	 * Counted in seconds, because each timer run subtracts one and runs every 20 ticks.
	 */
	private static int MASTERCD = 10;
	private static int MAX_HEALTH = 20;
	private static int MAX_FOOD = 20;
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Action action = e.getAction();
		Player player = e.getPlayer();
		Block block = e.getClickedBlock();
		UUID uuid = player.getUniqueId();
		// The action test runs first, so getClickedBlock, which is null for clicks in the air, is
		// only read on a block click.
		if (action.equals(Action.LEFT_CLICK_BLOCK) && block.getType().equals(Material.EMERALD_BLOCK)) {
			if (!plugin.cdtimeh.containsKey(uuid)) {
				// At full health nothing changes and no cooldown starts.
				if (player.getHealth() != MAX_HEALTH) {
					plugin.cdtimeh.put(uuid, MASTERCD);
					player.setHealth(MAX_HEALTH);
					player.sendMessage(ChatColor.GREEN + "You have been fully healed!\n" + ChatColor.YELLOW
							+ "You now have " + ChatColor.RED + plugin.cdtimeh.get(uuid) + ChatColor.YELLOW
							+ " seconds until you can heal again.");
				} else {
					player.sendMessage(ChatColor.YELLOW + "Don't be greedy, you are already at full health!");
				}
			} else {
				// The click is cancelled only while waiting; a successful heal lets it go through.
				e.setCancelled(true);
				player.sendMessage(ChatColor.YELLOW + "You still have " + ChatColor.RED
						+ plugin.cdtimeh.get(uuid) + " seconds " + ChatColor.YELLOW
						+ "left till you can heal yourself!");
			}
		}
		if (action.equals(Action.LEFT_CLICK_BLOCK) && block.getType().equals(Material.HAY_BLOCK)) {
			if (!plugin.cdtimef.containsKey(uuid)) {
				if (player.getFoodLevel() != MAX_FOOD) {
					plugin.cdtimef.put(uuid, MASTERCD);
					player.setFoodLevel(MAX_FOOD);
					player.sendMessage(ChatColor.GREEN + "You are no longer hungry!\n" + ChatColor.YELLOW
							+ "You now have " + ChatColor.RED + plugin.cdtimef.get(uuid) + ChatColor.YELLOW
							+ " seconds until you can satisfy your hunger.");
				} else {
					player.sendMessage(ChatColor.YELLOW + "Don't be greedy, you are not hungry right now!");
				}
			} else {
				e.setCancelled(true);
				player.sendMessage(ChatColor.YELLOW + "You still have " + ChatColor.RED
						+ plugin.cdtimef.get(uuid) + " seconds " + ChatColor.YELLOW
						+ "left till you can satisfy your hunger!");
			}
		}
	}
	
	@EventHandler
	public void onjoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		UUID uuid = player.getUniqueId();
		// getInt yields 0 for a path that was never set or was cleared on quit, so the checks
		// below add no entry for such players.
		int cdtimeh = plugin.getConfig().getInt(uuid + ".Cooldown_Left");
		int cdtimef = plugin.getConfig().getInt(uuid + ".Cooldown_Left_Food");
		if (cdtimeh > 0) {
			plugin.cdtimeh.put(uuid, cdtimeh);
		}
		if (cdtimef > 0) {
			plugin.cdtimef.put(uuid, cdtimef);
		}
	}
	@EventHandler
	public void onquit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		UUID uuid = player.getUniqueId();
		// A player with no running cooldown makes get return null, which removes this path.
		plugin.getConfig().set(uuid + ".Cooldown_Left_Food", plugin.cdtimef.get(uuid));
		plugin.saveConfig();
		plugin.cdtimef.remove(uuid);
		plugin.getConfig().set(uuid + ".Cooldown_Left", plugin.cdtimeh.get(uuid));
		plugin.saveConfig();
		plugin.cdtimeh.remove(uuid);
	}
}
