// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit;

public enum Sound {
    /**
     * Only three constants; Bukkit's enum has many more.
     */
    CHICKEN_EGG_POP, CLICK, LEVEL_UP
}
