// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInScoreboard implements Scoreboard {
    private final List<StandInObjective> objectives = new ArrayList<>();
    private final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);
    private final Set<Team> teams = new LinkedHashSet<>();

    /**
     * Name and criteria are ignored and names may repeat; Bukkit rejects a name already registered
     * with IllegalArgumentException.
     */
    public Objective registerNewObjective(String name, String criteria) {
        StandInObjective objective = new StandInObjective();
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        return slots.get(slot);
    }

    public void clearSlot(DisplaySlot slot) {
        slots.remove(slot);
    }

    /**
     * The team name is ignored and may repeat, which Bukkit rejects.
     */
    public Team registerNewTeam(String name) {
        Team team = new StandInTeam();
        teams.add(team);
        return team;
    }

    public Set<Team> getTeams() {
        return teams;
    }

    public Set<String> getEntries() {
        Set<String> entries = new HashSet<>();
        for (StandInObjective objective : objectives) {
            entries.addAll(objective.scores.keySet());
        }
        return entries;
    }

    public void resetScores(String entry) {
        for (StandInObjective objective : objectives) {
            objective.scores.remove(entry);
        }
    }

    private class StandInObjective implements Objective {
        private final Map<String, Integer> scores = new HashMap<>();
        private String displayName;

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setDisplaySlot(DisplaySlot slot) {
            slots.put(slot, this);
        }

        public Score getScore(String entry) {
            return new Score() {
                public int getScore() {
                    return scores.getOrDefault(entry, 0);
                }

                public void setScore(int score) {
                    scores.put(entry, score);
                }
            };
        }
    }

    private static class StandInTeam implements Team {
        private final Set<String> entries = new HashSet<>();
        private String prefix = "";
        private String suffix = "";

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public Set<String> getEntries() {
            return entries;
        }

        /**
         * An entry may sit on several teams here; in Bukkit, joining one team takes it off any
         * other.
         */
        public void addEntry(String entry) {
            entries.add(entry);
        }

        public boolean removeEntry(String entry) {
            return entries.remove(entry);
        }
    }
}
