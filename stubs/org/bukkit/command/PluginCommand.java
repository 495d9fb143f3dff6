// Stand-in of the Bukkit 1.8.8 API.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    /**
     * The executor is stored but nothing here ever runs it, unlike Bukkit.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
