/*
 * Represents one sidebar row: a fixed color-code entry plus an optional trailing color, kept as an
 * entry of its own team. Board writes the row text into that team's prefix and suffix, and keys
 * the row's score on getEntry(). Because a new fixColor changes the entry string, the old entry
 * leaves the team before the new one joins, and Board clears the old score beforehand. isSet
 * records whether the row currently has a score on the objective.
 */
package br.com.mivevik.fastbridge.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.scoreboard.Team;

class Line
{
    private Team team;
    private final String defaultEntry;
    /**
     * Instance initializers run after the static block, so the table is ready here.
     */
    private String fixColor = decodedStrings[intConstants[0]];
    private final int line;
    private boolean isSet = false;

    Line(String entry, Team team, int line)
    {
        this.team = team;
        this.line = line;
        this.defaultEntry = entry;
        // defaultEntry was set just above, so updateEntry takes its remove-then-add path.
        updateEntry();
    }

    private static int intConstants[];
    private static void initIntConstants()
    {
        intConstants = new int[3];
        intConstants[0] = 0 ^ 0 ^ ((0x31 ^ 0x68) & ~(0x3b ^ 0x62));
        intConstants[1] = 1;
        intConstants[2] = 2;
    }

    private static String decodedStrings[];
    private static void initStrings()
    {
        decodedStrings = new String[intConstants[1]];
        decodedStrings[intConstants[0]] = decryptBlowfish("", "");
    }

    static
    {
        initIntConstants();
        initStrings();
    }

    String getEntry()
    {
        // For example, a default entry of "§a" with a fixColor of "§c" gives "§a§c".
        return defaultEntry + fixColor;
    }

    void fixColor(String color)
    {
        // The remove happens before the field changes, while getEntry() still returns the old
        // string; otherwise the stale entry would stay in the team.
        team.removeEntry(getEntry());
        fixColor = color;
        updateEntry();
    }

    String getFixColor()
    {
        return fixColor;
    }

    /**
     * Removing before adding keeps the team holding just the current entry string.
     */
    private void updateEntry()
    {
        if (this.defaultEntry != null)
        {
            team.removeEntry(getEntry());
        }
        team.addEntry(getEntry());
    }

    int getLine()
    {
        return line;
    }

    boolean isSet()
    {
        return isSet;
    }

    void setSet(boolean set)
    {
        isSet = set;
    }

    Team getTeam()
    {
        return team;
    }

    private static String decryptBlowfish(String enc, String key)
    {
        String decrypted = null;

        try
        {
            // The full hash digest becomes the Blowfish key; on any failure the stack trace is
            // printed and null is returned.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return decrypted;
    }
}
