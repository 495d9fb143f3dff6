/*
 * Builds one sidebar scoreboard per instance, with its rows addressed by small integer ids. The
 * constructor creates a fresh Scoreboard, registers an objective in the sidebar slot, and pairs
 * each ChatColor value with its own Team and Line. setLine looks up the Line by id, writes the
 * text into that team's prefix and suffix, and gives the row's entry a score equal to its id the
 * first time the row is shown. Static setup must fill intConstants before decodedStrings, because
 * every string lookup indexes through that array.
 */
package br.com.mivevik.fastbridge.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.Validate;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Class so that a
 * Player may have a Scoreboard made with Scoreboard API
 */
public class Board
{

    /**
     * Shared by all instances and bumped once per construction, so each Board's objective name
     * differs.
     */
    private static int count = 0;
    private final Objective objective;
    private final Scoreboard scoreboard;
    /**
     * One Line per ChatColor, with id equal to list position, so valid ids run from 0 to
     * COLORS.size() - 1; other ids make getLine return null.
     */
    private final List<Line> lines;
    private static final List<ChatColor> COLORS;

    static
    {
        initIntConstants();
        initStrings();
        COLORS = Arrays.asList(ChatColor.values());
    }

    private String title;

    /**
     * Constructor
     *
     * @param title Scoreboard Title
     */
    public Board(String title)
    {
        this.lines = new ArrayList<>();
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        // The name gets the running count appended, so two boards never register the same
        // objective name.
        objective = scoreboard.registerNewObjective(decodedStrings[intConstants[0]] + (count++), decodedStrings[intConstants[1]]);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        setTitle(title);
        // ChatColor.toString() yields a distinct color-code string per color, so every row's entry
        // string is unique on this scoreboard.
        for (int i=0; i<COLORS.size(); i++)
        {
            ChatColor curr = COLORS.get(i);
            Team team = this.scoreboard.registerNewTeam(decodedStrings[intConstants[2]] + i);
            lines.add(i, new Line(curr.toString(), team, i));
        }
    }

    /**
     * Shows this scoreboard to a player
     *
     * @param player To show the scoreboard
     */
    public void show(Player player)
    {
        player.setScoreboard(scoreboard);
    }

    /**
     * Sets the board Tittle
     *
     * @param title New title
     */
    public void setTitle(String title)
    {
        this.title = title;
        objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', title));
    }

    /**
     * Returns the SB title
     *
     * @return The title {@link this#title}
     */
    public String getTitle()
    {
        return this.title;
    }

    /**
     * Returns the SB
     *
     * @return The Scoreboard
     */
    public Scoreboard getScoreboard()
    {
        return this.scoreboard;
    }

    /**
     * Sets a Line to the Screen
     *
     * @param line Line id
     * @param text ANY string, with a team limit of 16 chars for prefix and 16 chars for suffix
     */
    public void setLine(int line, String text)
    {
        Line sbLine = getLine(line);
        // Throws IllegalArgumentException for an id with no Line.
        Validate.notNull(sbLine, decodedStrings[intConstants[3]]);
        // This runs before the isSet check on purpose. updateLine may reset the row's score when
        // the entry changes, and the check below then re-adds it under the new entry.
        updateLine(sbLine, text);
        if (!sbLine.isSet())
        {
            objective.getScore(sbLine.getEntry()).setScore(line);
            sbLine.setSet(true);
        }
    }

    /**
     * Sets a List of strings to this Board
     * Using using {@link this#setLine(int, String)}
     *
     * @param lines the List of Strings (ONLY STRINGS)
     */
    public void setLines(List<String> lines)
    {
        // The first string gets the highest id, so the list reads top to bottom. For example,
        // three strings get ids 3, 2, 1, and id 0 is never used. Lists longer than the highest
        // valid id fail validation.
        int lineNumber = lines.size();
        for (String line : lines)
        {
            setLine(lineNumber--, line);
        }
    }

    /**
     * Removes a line
     *
     * @param line line Id
     */
    public void removeLine(int line)
    {
        // Only the score is cleared. The team and its entry stay, and a later setLine shows the
        // row again.
        Line line1 = getLine(line);
        Validate.notNull(line1, decodedStrings[intConstants[6]]);
        removeLine(line1);
    }

    private Line getLine(int line)
    {
        return lines.stream().filter(k -> k.getLine() == line).findFirst().orElse(null);
    }

    private void removeLine(Line line)
    {
        scoreboard.resetScores(line.getEntry());
        line.setSet(false);
    }

    private void updateLine(Line line, String value)
    {
        // Color codes are translated first so the length checks count the real section-sign
        // characters.
        value = ChatColor.translateAlternateColorCodes('&', value);
        // 16 is max
        if (value.length() <= 16)
        {
            line.getTeam().setPrefix(value);
            line.getTeam().setSuffix("");
        } else
        {
            // A split at 16 would cut a color code in half when char 15 is the code marker. For
            // example, a 20-char value with a marker at index 15 gives a 15-char prefix and a
            // 5-char suffix that starts with the code.
            int split = value.charAt(15) == ChatColor.COLOR_CHAR ? 15 : 16;
            String prefix = value.substring(0, split);
            String suffix = value.substring(split);
            String lastColor = ChatColor.getLastColors(prefix);
            // The prefix's trailing colors are appended to the entry so they carry over into the
            // suffix. Changing the entry needs the old score removed first, because scores are
            // keyed by entry text.
            if (!line.getFixColor().equals(lastColor))
            {
                removeLine(line);
                line.fixColor(lastColor);
            }
            if (suffix.length() > 16)
            {
                // Anything past prefix plus 16 suffix chars is dropped.
                suffix = suffix.substring(0, 16);
            }
            line.getTeam().setPrefix(prefix);
            line.getTeam().setSuffix(suffix);
        }
    }

    private static int intConstants[];
    /**
     * Fills the index table used by every decodedStrings lookup, so it must run first.
     */
    private static void initIntConstants()
    {
        intConstants = new int[9];
        intConstants[0] = 0 ^ 0 ^ ((0x28 ^ 0x71) & ~(0xc ^ 0x55));
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 0 + ((0x6a ^ 0x4c) - 0) - 0 + 0;
        intConstants[5] = 0 ^ (0x8f ^ 0xb9) ^ (0xb5 ^ 0x93);
        intConstants[6] = 0 ^ 0 ^ ((0xe7 ^ 0xc0) ^ (0x3b ^ 0x18));
        intConstants[7] = 0 + (0x8b ^ 0x8e) + (0 ^ 0) - (0 + 0 + 0 - 0);
        intConstants[8] = 0 + (0x1c ^ 0x14) - 0 + 0;
    }

    private static String decodedStrings[];
    private static void initStrings()
    {
        // Only the slots assigned below get values; any others stay null.
        decodedStrings = new String[intConstants[7]];
        decodedStrings[intConstants[0]] = decryptDes("", "");
        decodedStrings[intConstants[1]] = decryptXor("", "");
        decodedStrings[intConstants[2]] = decryptDes("", "");
        decodedStrings[intConstants[3]] = decryptDes("", "");
        decodedStrings[intConstants[6]] = decryptDes("", "");
    }

    private static String decryptXor(String enc, String key) {
        // Base64-decodes the input as UTF-8 text, then XORs each char with the key chars in turn,
        // wrapping around the key.
        enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : enc.toCharArray()) {
            sb.append((char) (c ^ keyArray[(keyIndex++ % keyArray.length)]));
        }

        return String.valueOf(sb);
    }

    private static String decryptDes(String enc, String key)
    {
        String decrypted = null;
        try
        {
            // The key bytes are a hash of the key string, cut to intConstants[8] bytes for DES.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure is printed and makes the method return null.
            e.printStackTrace();
        }
        return decrypted;
    }
}
