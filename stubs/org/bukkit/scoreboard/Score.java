// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.scoreboard;

public interface Score {
    int getScore();

    void setScore(int score);
}
