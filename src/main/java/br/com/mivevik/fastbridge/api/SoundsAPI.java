/*
 * Gives the Bukkit Sound for each sound the plugin plays. It tries the first name and falls back
 * to the second when the server's Sound enum lacks the first.
 */
package br.com.mivevik.fastbridge.api;

import org.bukkit.Sound;

public enum SoundsAPI {
	LEVEL_UP("LEVEL_UP", "ENTITY_PLAYER_LEVELUP"),
	CHICKEN_EGG_POP("CHICKEN_EGG_POP", "ENTITY_CHICKEN_EGG"),
	CLICK("CLICK", "UI_BUTTON_CLICK");

	private final String oldName;
	private final String newName;

	SoundsAPI(final String oldName, final String newName) {
		this.oldName = oldName;
		this.newName = newName;
	}

	public Sound bukkitSound() {
		try {
			return Sound.valueOf(oldName);
		} catch (final IllegalArgumentException e) {
			// If neither name exists, valueOf throws IllegalArgumentException to the caller.
			return Sound.valueOf(newName);
		}
	}
}
