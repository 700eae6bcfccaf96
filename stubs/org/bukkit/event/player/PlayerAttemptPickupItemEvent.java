// Stand-in for the Paper API.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/**
 * Unlike Paper's, not an Event or Cancellable.
 */
public class PlayerAttemptPickupItemEvent {
    private final Player player;
    private final Item item;
    private boolean cancelled;

    public PlayerAttemptPickupItemEvent(Player player, Item item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public Item getItem() {
        return item;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
