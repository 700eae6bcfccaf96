/*
 * Handles /itemlock-list by printing the current material and potion locks, read straight from the
 * Itemlock plugin's maps. Non-player senders are refused. When both maps are empty the sender gets
 * a single notice; otherwise each non-empty section gets its own header.
 */
package com.evmenia;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ListCommand implements CommandExecutor {
    private final Itemlock plugin;

    public ListCommand(Itemlock plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Map<Material, Integer> lockedItems = plugin.getLockedItems();
        Map<String, PotionLock> lockedPotions = plugin.getLockedPotions();

        if (lockedItems.isEmpty() && lockedPotions.isEmpty()) {
            player.sendMessage(ChatColor.YELLOW + "No items are currently locked.");
            return true;
        }

        // 显示锁定的物品
        if (!lockedItems.isEmpty()) {
            player.sendMessage(ChatColor.GOLD + "==== Locked Items ====");
            for (Map.Entry<Material, Integer> entry : lockedItems.entrySet()) {
                // -1 is shown as FULLY LOCKED; any other value, including 0, prints as a maximum.
                String status = entry.getValue() == -1 ? ChatColor.RED + "FULLY LOCKED" :
                        ChatColor.GREEN + "Max: " + entry.getValue();

                player.sendMessage(ChatColor.AQUA + entry.getKey().name() + ": " + status);
            }
        }

        // 显示锁定的药水
        if (!lockedPotions.isEmpty()) {
            player.sendMessage(ChatColor.GOLD + "==== Locked Potions ====");
            // Entries come out in HashMap order, so the lines follow no set sequence.
            for (Map.Entry<String, PotionLock> entry : lockedPotions.entrySet()) {
                PotionLock lock = entry.getValue();
                // Level -1 is the any-level lock and prints as ANY.
                String level = lock.getLevel() == -1 ? "ANY" : String.valueOf(lock.getLevel());
                String status = lock.getMaxAmount() == -1 ? ChatColor.RED + "FULLY LOCKED" :
                        ChatColor.GREEN + "Max: " + lock.getMaxAmount();

                player.sendMessage(ChatColor.AQUA + lock.getPotionType().name() + " (Level: " + level + "): " + status);
            }
            // The closing rule is printed only after the potion section.
            player.sendMessage(ChatColor.GOLD + "=======================");
        }

        return true;
    }
}
