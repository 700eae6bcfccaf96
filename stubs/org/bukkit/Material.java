// Stand-in for the Paper API.
package org.bukkit;

public enum Material {
    DIAMOND, IRON_INGOT, STONE, POTION, WATER;

    public static Material matchMaterial(String name) {
        try {
            // This stub only upper-cases; Bukkit's matchMaterial also drops a minecraft: prefix
            // and turns spaces into underscores.
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
