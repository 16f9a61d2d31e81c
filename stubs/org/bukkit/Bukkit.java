// Stand-in for the Minecraft server's Bukkit API, so that JoinOP builds and runs without a server.
package org.bukkit;

public class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
