/*
 * Sets up a Bukkit plugin and clears arena players when it shuts down. onEnable stores the static
 * instance, creates the Manager and loads its arena, registers the Events listener, binds a
 * Comando executor to a command named in stringTable, and logs two console lines. onDisable uses
 * the Manager's player map and lobby location. A static initializer fills intTable, then
 * stringTable, before any of this runs.
 */
package br.com.mivevik.fastbridge;

import br.com.mivevik.fastbridge.api.Board;
import br.com.mivevik.fastbridge.api.JavaUtils;
import br.com.mivevik.fastbridge.bridge.Comando;
import br.com.mivevik.fastbridge.bridge.Events;
import br.com.mivevik.fastbridge.bridge.Manager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;

public class Main extends JavaPlugin {
	private Manager manager;
	/**
	 * Board objects keyed by player UUID; setBoard swaps the whole map reference, so callers
	 * holding the old map stop seeing updates.
	 */
	private Map<UUID, Board> board = new HashMap<>();
	/**
	 * Set at the start of onEnable; getPlugin returns null before that.
	 */
	private static Main plugin;

	private static String[] stringTable;
	private static int[] intTable;

	public void setManager(final Manager manager) {
		this.manager = manager;
	}

	public Manager getManager() {
		return this.manager;
	}

	public void setBoard(final Map<UUID, Board> board) {
		this.board = board;
	}

	public Map<UUID, Board> getBoard() {
		return this.board;
	}

	public static void setPlugin(final Main plugin) {
		Main.plugin = plugin;
	}

	public void onEnable() {

		// Stored before anything else so getPlugin already returns this instance during the rest
		// of startup.
		setPlugin(this);
		setManager(new Manager());
		getManager().loadArena();
		final PluginManager pluginManager = Bukkit.getPluginManager();
		pluginManager.registerEvents(new Events(), this);
		// requireNonNull throws a NullPointerException if getCommand finds no command of that
		// name, which aborts onEnable before the console messages.
		Objects.requireNonNull(this.getCommand(stringTable[0])).setExecutor(new Comando());
		System.gc();
		Bukkit.getConsoleSender().sendMessage(stringTable[1]);
		Bukkit.getConsoleSender().sendMessage(stringTable[2]);
	}

	public void onDisable() {
		// Only players whose UUID is a key in getPlayerPonte are teleported to the lobby, cleared
		// and have their sidebar emptied; all other online players are left as they are.
		for (final Player player : this.getServer().getOnlinePlayers())
			if (this.getManager().getPlayerPonte().containsKey(player.getUniqueId())) {
				player.teleport(this.getManager().getLobby());
				JavaUtils.clearPlayer(player);
				player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
			}
	}

	public static Main getPlugin() {
		return plugin;
	}

	private static void initIntTable(){
		intTable = new int[4];
		intTable[0] =(0xef ^ 0xbf ^ (0x52 ^ 0x1a)) & (0xd3 ^ 0x80 ^ (0x6f ^ 0x24) ^ -" ".length());
		intTable[1] = " ".length();
		intTable[2] = "  ".length();
		intTable[3] = "   ".length();
	}
	// Base64-decodes the input, then XORs each char with the repeating key
	private static String decodeXor(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] key_arr = key.toCharArray();
		int k = intTable[0];
		for (char c : string.toCharArray()) {
			sb.append((char) (c ^ key_arr[k % key_arr.length]));
			k++;
		}
		return String.valueOf(sb);
	}
	private static void initStringTable() {
		stringTable = new String[3];
		stringTable[intTable[0]] = decodeXor("", "");
		stringTable[intTable[1]] = decodeXor("", "");
		stringTable[intTable[2]] = decodeXor("", "");
	}
	static {
		// intTable must be filled first, because decodeXor reads intTable[0] as its starting key
		// offset and initStringTable uses intTable entries as slot indexes.
		initIntTable();
		initStringTable();
	}
}
