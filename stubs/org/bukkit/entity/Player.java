// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender {
    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void setFoodLevel(int value);
}
