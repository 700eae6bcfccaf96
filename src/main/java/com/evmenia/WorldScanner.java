/*
 * Walks worlds, then each world's loaded chunks, then each chunk's tile entities, and adds up the
 * stack amounts of one material in those that are containers. The total is computed fresh on every
 * call and leaves out what players carry.
 */
package com.evmenia;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.inventory.ItemStack;

/**
 * Counts a material in the containers (chests, barrels and the like) of every loaded chunk of
 * every world. Unloaded chunks are not read.
 */
public class WorldScanner {

    public static int countItemsInContainers(Material material) {
        int count = 0;
        for (World world : Bukkit.getWorlds()) {
            for (Chunk chunk : world.getLoadedChunks()) {
                for (BlockState state : chunk.getTileEntities()) {
                    if (state instanceof Container container) {
                        for (ItemStack item : container.getInventory().getContents()) {
                            // Empty slots come back as null.
                            if (item != null && item.getType() == material) {
                                // Slots add up: stacks of 2 and 3 give 5.
                                count += item.getAmount();
                            }
                        }
                    }
                }
            }
        }
        return count;
    }
}
