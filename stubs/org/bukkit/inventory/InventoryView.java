// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract HumanEntity getPlayer();

    public abstract String getTitle();
}
