// Stand-in for the Paper API.
package org.bukkit.inventory;

import java.util.Arrays;

// Empty slots are null; addItem fills the first one.
public class Inventory {
    private final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return contents;
    }

    public void addItem(ItemStack item) {
        // No merging with like stacks and no leftover map, unlike Bukkit's addItem.
        contents[Arrays.asList(contents).indexOf(null)] = item;
    }
}
