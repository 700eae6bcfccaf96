/*
 * Bukkit plugin that caps how many of a chosen material or potion type may exist on the server by
 * cancelling pickups. /item-lock and /item-unlock go through onCommand, which writes into
 * lockedItems or lockedPotions. On each pickup attempt, onItemPickup reads those maps and counts
 * matching stacks in online inventories plus WorldScanner's container total. Material limits are
 * loaded from ConfigManager on enable and saved after every change and on disable. Potion limits
 * are kept only in memory, and a limit of -1 blocks every pickup.
 */
package com.evmenia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class Itemlock extends JavaPlugin implements Listener {

    /**
     * Maps each material to its maximum server-wide count; -1 means no pickups at all.
     */
    private final Map<Material, Integer> lockedItems = new HashMap<>();
    /**
     * Keyed by "TYPE:level", where level is 1, 2 or -1 for any level, e.g. "SPEED:2". Locking,
     * unlocking and the pickup check must all build the key in this same format.
     */
    private final Map<String, PotionLock> lockedPotions = new HashMap<>();
    /**
     * Holds players already shown a lock warning. Entries are only ever added, so each player sees
     * the message at most once per plugin run.
     */
    private final Set<UUID> warnedPlayers = new HashSet<>();
    private ConfigManager configManager;

    @Override
    public void onEnable() {
        // Item locks are loaded before the listener is registered, so the first pickup check
        // already sees them.
        configManager = new ConfigManager(this);
        lockedItems.putAll(configManager.loadLockedItems());
        getServer().getPluginManager().registerEvents(this, this);
        // getCommand returns null for a command missing from plugin.yml. requireNonNull makes
        // enabling fail at that point instead of later.
        Objects.requireNonNull(getCommand("item-lock")).setExecutor(this);
        Objects.requireNonNull(getCommand("item-unlock")).setExecutor(this);
        Objects.requireNonNull(getCommand("itemlock-list")).setExecutor(new ListCommand(this));
        Objects.requireNonNull(getCommand("item-lock")).setTabCompleter(new ItemTabCompleter());
        Objects.requireNonNull(getCommand("item-unlock")).setTabCompleter(new ItemTabCompleter());
        Objects.requireNonNull(getCommand("itemlock-list")).setTabCompleter(new ItemTabCompleter());
        getLogger().info("Itemlock plugin has been enabled! Loaded " + lockedItems.size() + " locked items.");
    }

    @Override
    public void onDisable() {
        configManager.saveLockedItems(lockedItems);
        getLogger().info("Itemlock plugin has been disabled! Saved " + lockedItems.size() + " locked items.");
    }

    /**
     * Returns the live maps, so ListCommand reads the current state directly.
     */
    public Map<Material, Integer> getLockedItems() {
        return lockedItems;
    }

    public Map<String, PotionLock> getLockedPotions() {
        return lockedPotions;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (command.getName().equalsIgnoreCase("item-lock")) {
            if (args.length == 0) {
                player.sendMessage("Usage: /item-lock <item> [level] [amount]");
                return true;
            }

            // Try to parse as potion first
            try {
                // valueOf throws IllegalArgumentException for a name that is not a PotionType,
                // which sends control to the material branch below. A name valid as both a potion
                // and a material is always treated as a potion.
                PotionType potionType = PotionType.valueOf(args[0].toUpperCase());
                int level = -1;
                int amount = -1;

                if (args.length >= 2) {
                    try {
                        // A second argument of 1 or 2 is read as the level, and a third argument
                        // as the amount. Any other number is the amount, with the level left at
                        // -1. So /item-lock speed 2 5 stores SPEED:2 with max 5, and /item-lock
                        // speed 10 stores SPEED:-1 with max 10.
                        int num = Integer.parseInt(args[1]);
                        // If it's 1 or 2, it's likely a level
                        if (num == 1 || num == 2) {
                            level = num;
                            if (args.length >= 3) {
                                amount = Integer.parseInt(args[2]);
                            }
                        } else {
                            amount = num;
                        }
                    } catch (NumberFormatException e) {
                        // level is already set only when the bad number was the third argument, so
                        // this picks which argument to echo.
                        player.sendMessage("Invalid number: " + (level == -1 ? args[1] : args[2]));
                        return true;
                    }
                }

                // Replaces any earlier lock with the same type and level; this map is not passed
                // to ConfigManager.
                lockedPotions.put(potionType.name() + ":" + level, new PotionLock(potionType, level, amount));

                player.sendMessage("Potion locked: " + potionType +
                        (level != -1 ? " (Level: " + level + ")" : "") +
                        (amount > 0 ? " (Max: " + amount + ")" : " (Fully locked)"));
                return true;

            } catch (IllegalArgumentException e) {
                // Not a potion, treat as regular item
                Material material = Material.matchMaterial(args[0]);
                if (material == null) {
                    player.sendMessage("Invalid item: " + args[0]);
                    return true;
                }

                int amount;
                try {
                    // A missing amount means -1, fully locked. A value of 0 or below is stored as
                    // given and also blocks every pickup, because any stack pushes the count above
                    // it.
                    amount = args.length > 1 ? Integer.parseInt(args[1]) : -1;
                } catch (NumberFormatException ex) {
                    player.sendMessage("Invalid number: " + args[1]);
                    return true;
                }
                lockedItems.put(material, amount);
                // Saved on every change, not only in onDisable.
                configManager.saveLockedItems(lockedItems);
                player.sendMessage("Item locked: " + material.name() +
                        (amount > 0 ? " (Max: " + amount + ")" : " (Fully locked)"));
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("item-unlock")) {
            if (args.length == 0) {
                player.sendMessage("Usage: /item-unlock <item> [level]");
                return true;
            }

            // Try to parse as potion first
            try {
                PotionType potionType = PotionType.valueOf(args[0].toUpperCase());
                int level = -1;

                if (args.length >= 2) {
                    try {
                        // Any integer is accepted, but the key must equal the one used when
                        // locking. So /item-unlock speed removes only SPEED:-1 and leaves SPEED:1
                        // and SPEED:2 in place.
                        level = Integer.parseInt(args[1]);
                    } catch (NumberFormatException e) {
                        player.sendMessage("Invalid level: " + args[1]);
                        return true;
                    }
                }

                String key = potionType.name() + ":" + level;
                if (lockedPotions.remove(key) != null) {
                    player.sendMessage("Potion unlocked: " + potionType +
                            (level != -1 ? " (Level: " + level + ")" : ""));
                } else {
                    player.sendMessage("No lock found for " + potionType +
                            (level != -1 ? " level " + level : ""));
                }
                return true;

            } catch (IllegalArgumentException e) {
                // Not a potion, treat as regular item
                Material material = Material.matchMaterial(args[0]);
                if (material == null) {
                    player.sendMessage("Invalid item: " + args[0]);
                    return true;
                }

                if (lockedItems.remove(material) != null) {
                    configManager.saveLockedItems(lockedItems);
                    player.sendMessage("Item unlocked: " + material.name());
                } else {
                    player.sendMessage("No lock found for " + material.name());
                }
                return true;
            }
        }
        // Returning false for an unrecognised command name makes Bukkit show that command's usage
        // text.
        return false;
    }

    @EventHandler
    public void onItemPickup(PlayerAttemptPickupItemEvent event) {
        ItemStack item = event.getItem().getItemStack();
        Material material = item.getType();
        Player player = event.getPlayer();

        // Players holding itemlock.bypass skip every check below.
        if (player.hasPermission("itemlock.bypass")) {
            return;
        }

        // Check for potions
        if (item.getItemMeta() instanceof PotionMeta meta) {
            PotionData data = meta.getBasePotionData();
            PotionType type = data.getType();
            // Upgraded base potions count as level 2 and all others as level 1, matching the
            // levels /item-lock reads as a level.
            int level = data.isUpgraded() ? 2 : 1;

            // Check specific potion level
            PotionLock specificLock = lockedPotions.get(type.name() + ":" + level);
            // A level-specific lock takes precedence over the any-level lock of the same type. A
            // potion with neither lock falls through to the material check below.
            if (specificLock != null) {
                handlePotionLock(event, player, item, specificLock);
                return;
            }

            // Check any level lock
            PotionLock anyLevelLock = lockedPotions.get(type.name() + ":-1");
            if (anyLevelLock != null) {
                handlePotionLock(event, player, item, anyLevelLock);
                return;
            }
        }

        // Check regular items
        if (lockedItems.containsKey(material)) {
            int allowedAmount = lockedItems.get(material);
            int currentAmount = countItemsOnServer(material);

            // Cancels when fully locked or when the pickup would push the total over the limit.
            // With a limit of 10, 8 already counted and a stack of 3, 8 + 3 = 11 > 10, so the
            // pickup is cancelled.
            if (allowedAmount == -1 || currentAmount + item.getAmount() > allowedAmount) {
                event.setCancelled(true);
                if (!warnedPlayers.contains(player.getUniqueId())) {
                    player.sendMessage(ChatColor.RED + "This item is locked!");
                    warnedPlayers.add(player.getUniqueId());
                }
            }
        }
    }

    /**
     * Applies the same limit test as material locks, but counts by the stack's material. All
     * potions of that item type therefore count toward the total, not only the locked potion type.
     */
    private void handlePotionLock(PlayerAttemptPickupItemEvent event, Player player, ItemStack item, PotionLock lock) {
        int allowedAmount = lock.getMaxAmount();
        int currentAmount = countItemsOnServer(item.getType());

        if (allowedAmount == -1 || currentAmount + item.getAmount() > allowedAmount) {
            event.setCancelled(true);
            if (!warnedPlayers.contains(player.getUniqueId())) {
                player.sendMessage(ChatColor.RED + "This potion is locked!");
                warnedPlayers.add(player.getUniqueId());
            }
        }
    }

    /**
     * Sums stack sizes of the material across every online player's inventory, then adds
     * WorldScanner's container count. This runs on each pickup attempt of a locked item.
     */
    private int countItemsOnServer(Material material) {
        int count = 0;
        for (Player player : getServer().getOnlinePlayers()) {
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null && item.getType() == material) {
                    count += item.getAmount();
                }
            }
        }
        count += WorldScanner.countItemsInContainers(material);
        return count;
    }
}
