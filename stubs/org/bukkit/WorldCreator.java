// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit;

public class WorldCreator {
    private final String name;

    /**
     * Unlike Bukkit's, a null name is accepted.
     */
    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public World createWorld() {
        return Bukkit.createWorld(this);
    }
}
