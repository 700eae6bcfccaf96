/*
 * Immutable record of one potion lock, where level -1 means any level and maxAmount -1 means fully
 * locked.
 */
package com.evmenia;

import org.bukkit.potion.PotionType;

public class PotionLock {

    private final PotionType potionType;
    private final int level;
    private final int maxAmount;

    public PotionLock(PotionType potionType, int level, int maxAmount) {
        this.potionType = potionType;
        this.level = level;
        this.maxAmount = maxAmount;
    }

    public PotionType getPotionType() {
        return potionType;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    /**
     * True for the same type when this lock is any-level or its level equals the given one.
     */
    public boolean matches(PotionType type, int level) {
        return this.potionType == type && (this.level == -1 || this.level == level);
    }
}
