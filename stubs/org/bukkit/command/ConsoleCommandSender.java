// Stand-in for the Minecraft server's Bukkit API: the server console, always op.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender() {
        super("CONSOLE", true);
    }
}
