// Stand-in for the Paper API.
package org.bukkit.potion;

public record PotionData(PotionType getType, boolean isUpgraded) {
}
