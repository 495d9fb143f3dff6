// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.StandInScoreboard;

public final class Bukkit {
    /**
     * Nobody is ever online here.
     */
    private static final Server server = Collections::emptyList;
    private static final List<Listener> listeners = new ArrayList<>();
    private static final Map<String, World> worlds = new LinkedHashMap<>();

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static String getVersion() {
        return "stand-in (MC: 1.8.8)";
    }

    public static PluginManager getPluginManager() {
        // Listeners are only stored; unlike Bukkit, no @EventHandler method is ever called.
        return (listener, plugin) -> listeners.add(listener);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return System.out::println;
    }

    public static ScoreboardManager getScoreboardManager() {
        return StandInScoreboard::new;
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static World createWorld(WorldCreator creator) {
        // Its setters and playSound do nothing, whereas Bukkit changes the world.
        return worlds.computeIfAbsent(creator.name(), name -> new World() {
            public Location getSpawnLocation() {
                return new Location(this, 0, 64, 0, 0, 0);
            }

            public void setPVP(boolean pvp) {
            }

            public void setDifficulty(Difficulty difficulty) {
            }

            public void setWeatherDuration(int duration) {
            }

            public void playSound(Location location, Sound sound, float volume, float pitch) {
            }
        });
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        ItemStack[] items = new ItemStack[size];
        return new Inventory() {
            public void setItem(int index, ItemStack item) {
                items[index] = item;
            }

            // Each stack goes whole into the first empty slot and is never merged into a matching
            // stack, as Bukkit does.
            public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
                HashMap<Integer, ItemStack> left = new HashMap<>();
                for (int i = 0; i < add.length; i++) {
                    int slot = Arrays.asList(items).indexOf(null);
                    if (slot < 0) {
                        left.put(i, add[i]);
                    } else {
                        items[slot] = add[i];
                    }
                }
                return left;
            }

            public void clear() {
                Arrays.fill(items, null);
            }
        };
    }
}
