// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public abstract class BlockEvent {
    private final Block block;
    private final Player player;
    private boolean cancelled;

    public BlockEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public final Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Stored but never read here; Bukkit reads it through isCancelled.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
