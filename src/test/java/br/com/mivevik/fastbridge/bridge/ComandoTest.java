/*
 * Checks that a sender who is not a player is turned away: the command still returns true and
 * sends exactly one message.
 */
package br.com.mivevik.fastbridge.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.junit.Test;

public class ComandoTest {

    @Test
    public void consoleIsToldOnlyPlayersCanJoin() {
        List<String> messages = new ArrayList<>();
        // A lambda that collects messages serves as the console; it is not a Player.
        CommandSender console = messages::add;

        assertTrue(new Comando().onCommand(console, null, "ponte", new String[0]));
        assertEquals(1, messages.size());
    }
}
