// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {
    private boolean cancelled;

    public PlayerDropItemEvent(Player player) {
        super(player);
    }

    /**
     * Stored but never read here, unlike isCancelled.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
