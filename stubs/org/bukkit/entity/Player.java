// Stand-in for the Minecraft server's Bukkit API: an online player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public Player(String name) {
        super(name, false);
    }

    public void setOp(boolean value) {
        op = value;
        // Bukkit prints nothing.
        System.out.println(getName() + (value ? " is op now" : " is not op now"));
    }
}
