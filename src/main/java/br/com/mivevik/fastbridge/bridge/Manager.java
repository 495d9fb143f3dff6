/*
 * Builds the game state for a bridge plugin and moves players in and out of it. The constructor
 * reads a YAML file in the plugin data folder for a title, sidebar lines and a message table, and
 * reads an optional lobby location. loadArena then turns every YAML file in an arena folder into a
 * Ponte. joinGame and leave keep each Ponte's player, the playerPonte map and the blockSelect map
 * in step, and getItems and Menu fill inventories. Every file path, config key and message key is
 * looked up through text(n), whose table the static initializer fills when the class loads.
 */
package br.com.mivevik.fastbridge.bridge;

import br.com.mivevik.fastbridge.Main;
import br.com.mivevik.fastbridge.api.JavaUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;

public class Manager {

    /**
     * Every loaded bridge. joinGame treats a bridge as free only while its getPlayer() returns
     * null.
     */
    private List<Ponte> ponteList = new ArrayList<>();
    private Location lobby;
    /**
     * Filled only in the constructor. Besides chat text, two entries hold the stack sizes that
     * getItems parses as integers.
     */
    private Map<String, String> messages = new HashMap<>();
    private String title;
    private List<String> lines = new ArrayList<>();
    /**
     * The block stack each player last chose, keyed by UUID. The first join stores the default
     * stone stack, and leave removes the entry, so the next join starts from stone again.
     */
    private Map<UUID, ItemStack> blockSelect = new HashMap<>();
    /**
     * Reverse lookup from player to bridge. Having an entry here is what getBridge, and so
     * joinGame and leave, read as "in a game".
     */
    private Map<UUID, Ponte> playerPonte = new HashMap<>();

    /**
     * If the config file is missing, the bundled resource is copied out with overwrite set, then
     * loaded.
     */
    public Manager() {
        File file = new File(Main.getPlugin().getDataFolder(), text(0));
        if (!file.exists()) {
            Main.getPlugin().saveResource(text(1), true);
        }


        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        setTitle(config.getString(text(2)));
        setLines(config.getStringList(text(3)));
        // Each requireNonNull throws a NullPointerException if that key is absent from the config,
        // which aborts construction. The replace swaps one fixed substring for another in every
        // loaded message.
        getMessages().put(text(4), Objects.requireNonNull(config.getString(text(5))).replace(text(6), text(7)));
        getMessages().put(text(8), Objects.requireNonNull(config.getString(text(9))).replace(text(10), text(11)));
        getMessages().put(text(12), Objects.requireNonNull(config.getString(text(13))).replace(text(14), text(15)));
        getMessages().put(text(16), Objects.requireNonNull(config.getString(text(17))).replace(text(18), text(19)));
        getMessages().put(text(20), Objects.requireNonNull(config.getString(text(21))).replace(text(22), text(23)));
        getMessages().put(text(24), Objects.requireNonNull(config.getString(text(25))).replace(text(26), text(27)));
        // This is the only entry with neither a null check nor a replace, so the map can hold null
        // for this key.
        getMessages().put(text(28), config.getString(text(29)));
        getMessages().put(text(30), Objects.requireNonNull(config.getString(text(31))).replace(text(32), text(33)));
        getMessages().put(text(34), Objects.requireNonNull(config.getString(text(35))).replace(text(36), text(37)));
        getMessages().put(text(38), Objects.requireNonNull(config.getString(text(39))).replace(text(40), text(41)));
        getMessages().put(text(42), Objects.requireNonNull(config.getString(text(43))).replace(text(44), text(45)));
        getMessages().put(text(46), Objects.requireNonNull(config.getString(text(47))).replace(text(48), text(49)));
        getMessages().put(text(50), Objects.requireNonNull(config.getString(text(51))).replace(text(52), text(53)));
        getMessages().put(text(54), Objects.requireNonNull(config.getString(text(55))).replace(text(56), text(57)));


        // If there is no lobby file, the spawn of the first world the server loaded becomes the
        // lobby.
        File fileLobby = new File(Main.getPlugin().getDataFolder(), text(58));
        if (fileLobby.exists()) {
            YamlConfiguration lobbyConfig = YamlConfiguration.loadConfiguration(fileLobby);
            // The world name is the part of the stored location string before the first separator.
            // That world is created or loaded before deserializing, so the resulting Location can
            // refer to a loaded world.
            String worldName = Objects.requireNonNull(lobbyConfig.getString(text(59))).split(text(60))[0];
            WorldCreator mundo = new WorldCreator(worldName);
            mundo.createWorld();
            Location loc = JavaUtils.deserialize(lobbyConfig.getString(text(61)));
            setLobby(loc);
        } else {
            setLobby(Bukkit.getWorlds().get(0).getSpawnLocation());
        }

    }


    /**
     * Each file in the arena folder becomes one Ponte, appended to ponteList. Nothing is cleared
     * first, so this should run once after construction.
     */
    public void loadArena() {
        File folder = new File(Main.getPlugin().getDataFolder() + text(62));
        // listFiles returns null when the folder does not exist. The loop only runs inside the
        // exists check; the assert is checked only when assertions are enabled.
        final File[] files = folder.listFiles();
        if (folder.exists()) {
            assert files != null;
            for (File ponte : files) {
                YamlConfiguration config = YamlConfiguration.loadConfiguration(ponte);
                // As with the lobby, the world named before the separator is loaded before its
                // locations are deserialized.
                String worldName = Objects.requireNonNull(config.getString(text(63))).split(text(64))[0];
                WorldCreator mundo = new WorldCreator(worldName);
                mundo.createWorld();
                Location ponteLoc = JavaUtils.deserialize(Objects.requireNonNull(config.getString(text(65))));
                // These world settings apply to the whole world of the spawn location, so bridges
                // that share a world share them.
                ponteLoc.getWorld().setPVP(false);
                ponteLoc.getWorld().setDifficulty(Difficulty.PEACEFUL);
                ponteLoc.getWorld().setWeatherDuration(0);
                Location ponteEnd = JavaUtils.deserialize(Objects.requireNonNull(config.getString(text(66))));
                // A Ponte is built from two deserialized locations: the spawn, which joinGame
                // teleports to, and a second end location.
                Ponte bridge = new Ponte(ponteLoc, ponteEnd);
                this.getBridgeList().add(bridge);
            }
        }
    }


    /**
     * Rejects players already mapped to a bridge, then picks uniformly among free ones. For
     * example, with 3 free bridges nextInt(3) yields 0, 1 or 2 and that list entry is used. If
     * none are free, a message is sent instead.
     */
    public void joinGame(Player player) {
        if (getBridge(player) != null) {
            player.sendMessage(getMessages().get(text(67)));
            return;
        }
        final List<Ponte> bridges = new ArrayList<>();

        for (Ponte bridge : this.getBridgeList()) {
            if (bridge.getPlayer() == null) {
                bridges.add(bridge);
            }
        }
        if (bridges.isEmpty()) {
            player.sendMessage(getMessages().get(text(68)));
            return;
        }

        final int random = new Random().nextInt(bridges.size());
        final Ponte ponte = bridges.get(random);


        // The order matters. The inventory is cleared before getItems adds to it, and the player
        // and map entry are set before ponte.join() runs, so a lookup during join already finds
        // this player.
        JavaUtils.clearPlayer(player);
        player.teleport(ponte.getSpawn());
        getItems(player);
        ponte.setPlayer(player);
        getPlayerPonte().put(player.getUniqueId(), ponte);
        player.setGameMode(GameMode.SURVIVAL);


        ponte.join();
    }


    /**
     * Does nothing for players not in a game. Otherwise it stops the bridge and clears its player
     * so joinGame sees it as free again, then wipes inventory, sidebar and both map entries before
     * sending the player to the lobby.
     */
    public void leave(Player player) {
        if (getBridge(player) != null) {
            // getBridge is called again for each step; it keeps returning the same Ponte until the
            // playerPonte entry is removed below.
            getBridge(player).Stop();
            getBridge(player).setPlayer(null);

            JavaUtils.clearPlayer(player);
            player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
            getPlayerPonte().remove(player.getUniqueId());
            getBlockSelect().remove(player.getUniqueId());

            player.teleport(getLobby());
        }
    }

    /**
     * Opens a 54-slot inventory titled from the messages. Slots 0 to 29 hold one block choice each
     * and slots 30 to 53 stay empty.
     */
    public void Menu(Player player) {
        Inventory inv = Bukkit.createInventory(player, 54, getMessages().get(text(73)));
        inv.setItem(0, new ItemStack(Material.GRASS));
        inv.setItem(1, new ItemStack(Material.STONE));
        inv.setItem(2, new ItemStack(Material.COBBLESTONE));
        inv.setItem(3, new ItemStack(Material.WOOD));
        // The short argument is the item data value and picks a variant of the same material. The
        // wool run in slots 9 to 23 uses data 0 to 3 and 5 to 15.
        inv.setItem(4, new ItemStack(Material.WOOD, 1, (short) 1));
        inv.setItem(5, new ItemStack(Material.WOOD, 1, (short) 4));
        inv.setItem(6, new ItemStack(Material.WOOD, 1, (short) 5));
        inv.setItem(7, new ItemStack(Material.BRICK));
        inv.setItem(8, new ItemStack(Material.OBSIDIAN));
        inv.setItem(9, new ItemStack(Material.WOOL));
        inv.setItem(10, new ItemStack(Material.WOOL, 1, (short) 1));
        inv.setItem(11, new ItemStack(Material.WOOL, 1, (short) 2));
        inv.setItem(12, new ItemStack(Material.WOOL, 1, (short) 3));
        inv.setItem(13, new ItemStack(Material.WOOL, 1, (short) 5));
        inv.setItem(14, new ItemStack(Material.WOOL, 1, (short) 6));
        inv.setItem(15, new ItemStack(Material.WOOL, 1, (short) 7));
        inv.setItem(16, new ItemStack(Material.WOOL, 1, (short) 8));
        inv.setItem(17, new ItemStack(Material.WOOL, 1, (short) 9));
        inv.setItem(18, new ItemStack(Material.WOOL, 1, (short) 10));
        inv.setItem(19, new ItemStack(Material.WOOL, 1, (short) 11));
        inv.setItem(20, new ItemStack(Material.WOOL, 1, (short) 12));
        inv.setItem(21, new ItemStack(Material.WOOL, 1, (short) 13));
        inv.setItem(22, new ItemStack(Material.WOOL, 1, (short) 14));
        inv.setItem(23, new ItemStack(Material.WOOL, 1, (short) 15));
        inv.setItem(24, new ItemStack(Material.REDSTONE_BLOCK));
        inv.setItem(25, new ItemStack(Material.LAPIS_BLOCK));
        inv.setItem(26, new ItemStack(Material.IRON_BLOCK));
        inv.setItem(27, new ItemStack(Material.GOLD_BLOCK));
        inv.setItem(28, new ItemStack(Material.DIAMOND_BLOCK));
        inv.setItem(29, new ItemStack(Material.BEDROCK));

        player.openInventory(inv);
    }

    /**
     * On the first call it gives stone, with the amount parsed from one message, and remembers
     * that stack. Later calls clone the remembered stack so that setting the amount, parsed from
     * another message, leaves the stored stack unchanged. A non-numeric message throws
     * NumberFormatException.
     */
    public void getItems(Player player) {
        if (!getBlockSelect().containsKey(player.getUniqueId())) {
            ItemStack block = new ItemStack(Material.STONE, Integer.parseInt(getMessages().get(text(69))));
            player.getInventory().addItem(block);
            getBlockSelect().put(player.getUniqueId(), block);
        } else {
            ItemStack block = getBlockSelect().get(player.getUniqueId()).clone();
            block.setAmount(Integer.parseInt(getMessages().get(text(70))));
            player.getInventory().addItem(block);
        }
        // Both items come from JavaUtils.add with a message as the last argument. setItem then
        // places them in hotbar slots 8 and 7, replacing whatever addItem put there.
        ItemStack sair = JavaUtils.add(Material.BED, 1, 0, getMessages().get(text(71)));
        ItemStack menu = JavaUtils.add(Material.REDSTONE_COMPARATOR, 1, 0, getMessages().get(text(72)));
        player.getInventory().setItem(8, sair);
        player.getInventory().setItem(7, menu);
    }

    /**
     * Returns null when the player has no entry, which is how callers test whether the player is
     * in a game.
     */
    public Ponte getBridge(Player p) {
        return getPlayerPonte().get(p.getUniqueId());

    }

    /**
     * Returns the live list, so changes made by callers affect the list that joinGame searches.
     */
    public List<Ponte> getBridgeList() {
        return ponteList;
    }

    public void setBridgeList(List<Ponte> ponteList) {
        this.ponteList = ponteList;
    }

    public Location getLobby() {
        return lobby;
    }

    public void setLobby(Location lobby) {
        this.lobby = lobby;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public void setMessages(Map<String, String> messages) {
        this.messages = messages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public Map<UUID, ItemStack> getBlockSelect() {
        return blockSelect;
    }

    public void setBlockSelect(Map<UUID, ItemStack> blockSelect) {
        this.blockSelect = blockSelect;
    }

    public Map<UUID, Ponte> getPlayerPonte() {
        return playerPonte;
    }

    public void setPlayerPonte(Map<UUID, Ponte> playerPonte) {
        this.playerPonte = playerPonte;
    }

    /**
     * Holds 74 entries, indices 0 to 73, filled once by the static initializer. text(n) throws
     * ArrayIndexOutOfBoundsException for any other index.
     */
    private static String[] texts;

    private static String text(int index) {
        return texts[index];
    }

    // DES decryption with the first 8 bytes of the key's digest
    private static String decryptDes(String data, String key) {
        // Any failure, from digest lookup to decryption, is printed and turns into a null return.
        // Callers that wrap the result in requireNonNull then fail there.
        try {
            // The digest is cut to 8 bytes because a DES key is 8 bytes long.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            // The input is Base64 text. It is decoded to bytes, decrypted, and the plaintext bytes
            // are read as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decryption keyed with the full digest of the key
    private static String decryptDigest(String data, String key) {
        // Same failure path as decryptDes: the stack trace is printed and null is returned.
        try {
            // Unlike decryptDes, the whole digest, at its full length, becomes the key.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64 decode, then XOR each char with the key repeated
    private static String decodeXor(String data, String key) {
        // The Base64 result is read as UTF-8 text first, so the XOR works on chars, not raw bytes.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            // The key repeats cyclically. With a 3-char key, the char at index 4 uses keyChars[1],
            // since 4 % 3 = 1. As an example, 'A' (65) XOR 'B' (66) gives char 3.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Fills every slot the class reads. Each entry comes from one of the three decoders, so a
     * decoder failure leaves null at that index.
     */
    private static void loadTexts() {
        texts = new String[74];
        texts[0] = decryptDes("", "");
        texts[1] = decodeXor("", "");
        texts[2] = decodeXor("", "");
        texts[3] = decryptDes("", "");
        texts[4] = decryptDigest("", "");
        texts[5] = decryptDigest("", "");
        texts[6] = decryptDigest("", "");
        texts[7] = decryptDes("", "");
        texts[8] = decryptDes("", "");
        texts[9] = decodeXor("", "");
        texts[10] = decryptDes("", "");
        texts[11] = decryptDes("", "");
        texts[12] = decryptDes("", "");
        texts[13] = decodeXor("", "");
        texts[14] = decryptDigest("", "");
        texts[15] = decryptDes("", "");
        texts[16] = decryptDigest("", "");
        texts[17] = decodeXor("", "");
        texts[18] = decryptDigest("", "");
        texts[19] = decodeXor("", "");
        texts[20] = decryptDigest("", "");
        texts[21] = decryptDigest("", "");
        texts[22] = decryptDes("", "");
        texts[23] = decodeXor("", "");
        texts[24] = decryptDigest("", "");
        texts[25] = decryptDigest("", "");
        texts[26] = decryptDigest("", "");
        texts[27] = decryptDes("", "");
        texts[28] = decryptDes("", "");
        texts[29] = decryptDigest("", "");
        texts[30] = decryptDigest("", "");
        texts[31] = decodeXor("", "");
        texts[32] = decryptDigest("", "");
        texts[33] = decodeXor("", "");
        texts[34] = decryptDigest("", "");
        texts[35] = decryptDes("", "");
        texts[36] = decodeXor("", "");
        texts[37] = decryptDigest("", "");
        texts[38] = decodeXor("", "");
        texts[39] = decodeXor("", "");
        texts[40] = decryptDes("", "");
        texts[41] = decryptDigest("", "");
        texts[42] = decryptDes("", "");
        texts[43] = decodeXor("", "");
        texts[44] = decryptDigest("", "");
        texts[45] = decryptDes("", "");
        texts[46] = decryptDes("", "");
        texts[47] = decodeXor("", "");
        texts[48] = decryptDes("", "");
        texts[49] = decryptDigest("", "");
        texts[50] = decryptDigest("", "");
        texts[51] = decryptDes("", "");
        texts[52] = decryptDigest("", "");
        texts[53] = decodeXor("", "");
        texts[54] = decodeXor("", "");
        texts[55] = decodeXor("", "");
        texts[56] = decodeXor("", "");
        texts[57] = decryptDigest("", "");
        texts[58] = decodeXor("", "");
        texts[59] = decodeXor("", "");
        texts[60] = decryptDigest("", "");
        texts[61] = decryptDes("", "");
        texts[62] = decryptDes("", "");
        texts[63] = decryptDes("", "");
        texts[64] = decryptDes("", "");
        texts[65] = decryptDes("", "");
        texts[66] = decodeXor("", "");
        texts[67] = decryptDigest("", "");
        texts[68] = decryptDes("", "");
        texts[69] = decodeXor("", "");
        texts[70] = decryptDes("", "");
        texts[71] = decryptDigest("", "");
        texts[72] = decryptDigest("", "");
        texts[73] = decryptDes("", "");
    }

    static {
        // Runs once when the class loads, before any constructor, so text(n) is ready by the time
        // the constructor first calls it.
        loadTexts();
    }
}
