// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit;

public interface World {
    Location getSpawnLocation();

    void setPVP(boolean pvp);

    void setDifficulty(Difficulty difficulty);

    void setWeatherDuration(int duration);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
