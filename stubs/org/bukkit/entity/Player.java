// Stand-in for the Paper API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

// What the player is sent prints as "[name] text".
public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;
    private final UUID uniqueId = UUID.randomUUID();
    private final Inventory inventory = new Inventory(36);

    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean hasPermission(String permission) {
        // Only names given on the join line count; Bukkit also grants permissions by their
        // defaults, such as to operators.
        return permissions.contains(permission);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
