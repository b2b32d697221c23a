/*
 * Turns two configured block types into stations: left-clicking the health block fills health to
 * the configured maximum, and the food block fills hunger. Each use starts a per-player cooldown,
 * kept in the plugin's shared maps and counted down by the plugin's timers. The join and quit
 * handlers move any remaining cooldown between those maps and the config file, so it carries over
 * when a player reconnects.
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
     * All settings below are read once, when this listener is constructed, so later changes to the
     * config only apply to a newly built listener.
     */
    private HealingStations plugin = HealingStations.getPlugin(HealingStations.class);
    private int CDHEALTH = plugin.getConfig().getInt("CoolDownTime (Health)");
    private int CDFOOD = plugin.getConfig().getInt("CoolDownTime (Food)");
    /**
     * Upper-cased so the name can be passed to Material.valueOf, which needs a constant's exact
     * name; a name that matches no Material makes valueOf throw inside the click handler.
     */
    private String BHEALTH = plugin.getConfig().getString("Block (Health)").toUpperCase();
    private String BFOOD = plugin.getConfig().getString("Block (Food)").toUpperCase();
    private int MAX_HEALTH = plugin.getConfig().getInt("MaxHealth");
    private int MAX_FOOD = plugin.getConfig().getInt("MaxFood");

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        // Each block test checks the action first, so getClickedBlock, which is null for clicks in
        // the air, is only read for block clicks.
        UUID uuid = player.getUniqueId();
        //Health
        if (action.equals(Action.LEFT_CLICK_BLOCK) && block.getType().equals(Material.valueOf(BHEALTH))) {
            // A player is on cooldown while their UUID is still a key; the timer removes the key
            // on the run after the count reaches 0.
            if (!plugin.cdtimeh.containsKey(uuid)) {
                // Exact comparison with the configured cap: anyone not at the cap is healed, and
                // anyone at it is refused without starting a cooldown.
                if (player.getHealth() != MAX_HEALTH) {
                        // Stored before the message, so the message reads back the configured
                        // value, e.g. 30 prints "You now have 30 seconds".
                        plugin.cdtimeh.put(uuid, CDHEALTH);
                        player.setHealth(MAX_HEALTH);
                        player.sendMessage(ChatColor.GREEN + "You have been fully healed!" + "\n" + ChatColor.YELLOW + "You now have " + ChatColor.RED + plugin.cdtimeh.get(uuid)+ ChatColor.YELLOW + " seconds until you can heal again.");
                    } else {
                    player.sendMessage(ChatColor.YELLOW+"Don't be greedy, you are already at full health!");
                }
                } else {
                    // Cancelling the left-click suppresses its normal effect on the block while
                    // the station is still cooling down.
                    event.setCancelled(true);
                player.sendMessage(ChatColor.YELLOW + "You still have " + ChatColor.RED +  plugin.cdtimeh.get(uuid) + " seconds "+ ChatColor.YELLOW + "left till you can heal yourself!");
            }
        } 

        //Food
        if (action.equals(Action.LEFT_CLICK_BLOCK) && block.getType().equals(Material.valueOf(BFOOD))) {
            // The health branch has no return, so if both settings name the same block, one click
            // is also checked here against the food cooldown.
            if (!plugin.cdtimef.containsKey(uuid)) {
                if (player.getFoodLevel() != MAX_FOOD) {
                    plugin.cdtimef.put(uuid, CDFOOD);
                    player.setFoodLevel(MAX_FOOD);
                    player.sendMessage(ChatColor.GREEN + "You are no longer hungry!"+ "\n" + ChatColor.YELLOW+"You now have " + ChatColor.RED + plugin.cdtimef.get(uuid) + ChatColor.YELLOW + " seconds until you can satisfy your hunger.");
                    return;
                } else {
                    player.sendMessage(ChatColor.YELLOW+"Don't be greedy, you are not hungry right now!");
                    return;
                }
            } else {
                event.setCancelled(true);
                player.sendMessage(ChatColor.YELLOW + "You still have " + ChatColor.RED + plugin.cdtimef.get(uuid) + " seconds " + ChatColor.YELLOW + "left till you can satisfy your hunger!");
                return;
            }

        }
    }

    
    @EventHandler
    public void onjoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // getInt yields 0 for a missing path, so a player with nothing saved gets no map entry and
        // can use both stations at once.
        int cdtimeh = plugin.getConfig().getInt(uuid+".Cooldown_Left");
        int cdtimef = plugin.getConfig().getInt(uuid+".Cooldown_Left_Food");
        if (cdtimeh > 0) {
            plugin.cdtimeh.put(uuid, cdtimeh);
        }
        
        
        if (cdtimef > 0) {
            plugin.cdtimef.put(uuid, cdtimef);
        }
    
    }
    
    @EventHandler
    public void onquit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // Writes the remaining seconds, or null when the player has no entry, which clears that
        // path. The entry is then dropped, so the timer stops counting while the player is
        // offline.
        plugin.getConfig().set(uuid+".Cooldown_Left_Food", plugin.cdtimef.get(uuid));
        plugin.saveConfig();
        plugin.cdtimef.remove(uuid);
        
        plugin.getConfig().set(uuid+".Cooldown_Left", plugin.cdtimeh.get(uuid));
        plugin.saveConfig();
        plugin.cdtimeh.remove(uuid);
    }
}
