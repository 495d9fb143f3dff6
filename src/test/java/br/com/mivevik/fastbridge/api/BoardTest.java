/*
 * Checks that Board turns a title and a list of lines into a sidebar. Color codes are translated
 * and scores count down from the number of lines. Removing a line drops only that score, and an
 * unknown line number throws IllegalArgumentException. The shown helper rebuilds what the sidebar
 * displays from the scoreboard's teams and scores.
 */
package br.com.mivevik.fastbridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.junit.Test;

public class BoardTest {

    @Test
    public void showsLinesOnTheSidebarAndRemovesThem() {
        Board board = new Board("&aPonte");
        // Three lines get scores 3, 2 and 1 from top to bottom, and each & code becomes the
        // section sign.
        board.setLines(Arrays.asList("&eTempo: 7.250", "Recorde", "&cSair"));

        Map<Integer, String> expected = new HashMap<>();
        expected.put(3, "\u00A7eTempo: 7.250");
        expected.put(2, "Recorde");
        expected.put(1, "\u00A7cSair");
        assertEquals(expected, shown(board.getScoreboard()));

        board.removeLine(2);
        expected.remove(2);
        assertEquals(expected, shown(board.getScoreboard()));
        // 99 is not a score on the board, so removeLine must reject it.
        assertThrows(IllegalArgumentException.class, () -> board.removeLine(99));
    }

    private static Map<Integer, String> shown(Scoreboard scoreboard) {
        Objective sidebar = scoreboard.getObjective(DisplaySlot.SIDEBAR);
        Map<Integer, String> shown = new HashMap<>();
        for (Team team : scoreboard.getTeams()) {
            for (String entry : team.getEntries()) {
                // Only entries that still hold a score are counted, so a removed line is skipped
                // even if its team remains.
                if (scoreboard.getEntries().contains(entry)) {
                    // Each line's text is read from its team prefix and keyed by its score.
                    shown.put(sidebar.getScore(entry).getScore(), team.getPrefix());
                }
            }
        }
        return shown;
    }
}
