/* Stand-in for Bukkit's Player, not the real one: health, food level and chat of one player. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

public class Player {
    private final String name;
    private final PrintStream out;
    private double health = 20;
    private int foodLevel = 20;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    /** Derived from the name, as an offline-mode server does, so a player has the same id on every join. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is kept; Bukkit throws for health outside 0 to the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** Prints each line of the message as [NAME] text, without its colour codes. */
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            out.println("[" + name + "] " + ChatColor.stripColor(line));
        }
    }
}
