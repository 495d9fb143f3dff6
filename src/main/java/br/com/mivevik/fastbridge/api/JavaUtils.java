/*
 * Static helpers for the plugin's game code: they read the server version, empty a player's
 * inventory and armour, format seconds for display, turn saved text back into a Location and build
 * a named item. None of them keeps state, so they can be called in any order.
 */
package br.com.mivevik.fastbridge.api;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class JavaUtils {

	public static String getVersion() {
		return Bukkit.getVersion();
	}

	public static void clearPlayer(final Player player) {
		player.getInventory().clear();
		// A fresh array of four nulls empties every armour slot as well.
		player.getInventory().setArmorContents(new ItemStack[4]);
	}

	public static String getTime(final double seconds) {
		// Locale.ROOT keeps a dot as the decimal mark under any default locale, and the value is
		// rounded half up to three places, so 7.25 gives 7.250 and 12.3456 gives 12.346.
		return String.format(Locale.ROOT, "%.3f", seconds);
	}

	public static Location deserialize(final String text) {
		// text must read world;x;y;z;yaw;pitch. Fewer than six parts throw
		// ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException. A world
		// that is not loaded gives a Location whose world is null.
		final String[] parts = text.split(";");
		return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
				Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
	}

	public static ItemStack add(final Material material, final int amount, final int data, final String name) {
		// data is narrowed to short and stored as the stack's damage value.
		final ItemStack item = new ItemStack(material, amount, (short) data);
		final ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
