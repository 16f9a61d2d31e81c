// Stand-in for the Minecraft server's Bukkit API: whoever runs a command. Messages are printed as
// they are, colour codes left visible. An op has every permission; there is no permissions system.
package org.bukkit.command;

public class CommandSender {
    private final String name;
    protected boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        // Permission name ignored, unlike Bukkit.
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
