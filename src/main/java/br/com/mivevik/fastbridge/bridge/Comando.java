/*
 * Command handler that sends the player who runs it into a game through the plugin manager's
 * joinGame. Any other sender, such as the console, only gets a message.
 */
package br.com.mivevik.fastbridge.bridge;

import br.com.mivevik.fastbridge.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Comando implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Apenas jogadores podem entrar em uma ponte.");
            // Returning true in both cases keeps Bukkit from showing the command's usage text.
            return true;
        }
        Main.getPlugin().getManager().joinGame((Player) sender);
        return true;
    }
}
