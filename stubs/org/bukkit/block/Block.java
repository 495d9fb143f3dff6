// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    World getWorld();

    Location getLocation();
}
