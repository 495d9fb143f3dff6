// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria);

    Objective getObjective(DisplaySlot slot);

    void clearSlot(DisplaySlot slot);

    Team registerNewTeam(String name);

    Set<Team> getTeams();

    Set<String> getEntries();

    void resetScores(String entry);
}
