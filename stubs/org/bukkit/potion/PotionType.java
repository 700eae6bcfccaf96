// Stand-in for the Paper API.
package org.bukkit.potion;

public enum PotionType {
    WATER, SPEED, STRENGTH, POISON
}
