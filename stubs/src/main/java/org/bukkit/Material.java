/* Stand-in for Bukkit's Material, not the real one: the blocks that the plug-ins and a try need. */
package org.bukkit;

public enum Material {
    STONE, EMERALD_BLOCK, HAY_BLOCK, DIAMOND_BLOCK, GOLD_BLOCK
}
