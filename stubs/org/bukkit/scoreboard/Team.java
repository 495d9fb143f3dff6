// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.scoreboard;

import java.util.Set;

/**
 * Declares only some of the methods of Bukkit's Team interface; getName, for one, is absent.
 */
public interface Team {
    String getPrefix();

    void setPrefix(String prefix);

    void setSuffix(String suffix);

    Set<String> getEntries();

    void addEntry(String entry);

    boolean removeEntry(String entry);
}
