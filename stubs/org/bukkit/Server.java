// Stand-in for the Minecraft server (Bukkit API): loads the plug-in, keeps the online players and
// reads console lines from standard input. Not a real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Server() {
        Bukkit.server = this;
    }

    /**
     * Only a whole name in any case is found here; Bukkit's getPlayer also matches the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads the plug-in named by plugin.yml on the classpath, as a server does at start. */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.setDataFolder(new File("plugins", (String) description.get("name")));
        commands = (Map<String, Object>) description.get("commands");
        plugin.onEnable();
    }

    /** The player comes online if not yet, and joins. */
    public Player join(String name) {
        Player player = players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Only online players can be deopped here, while the server's own deop command also takes
        // players who are offline.
        if (label.equals("deop") && args.length == 1) {
            Player player = getPlayer(args[0]);
            if (player == null) sender.sendMessage("No player was found");
            else player.setOp(false);
            return true;
        }
        // Only the command names under commands in plugin.yml match here; aliases declared there
        // are ignored, unlike Bukkit, which registers them.
        if (commands.containsKey(label)) return plugin.onCommand(sender, new Command(label), words[0], args);
        sender.sendMessage("Unknown command: " + words[0]);
        return false;
    }

    /** Console lines: "join <player>", "as <player> <command>", or a console command. */
    public static void main(String[] arguments) throws Exception {
        Server server = new Server();
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 3);
            if (words[0].equals("join") && words.length == 2) {
                server.join(words[1]);
            } else if (words[0].equals("as") && words.length == 3) {
                Player player = server.getPlayer(words[1]);
                if (player == null) System.out.println(words[1] + " is not online");
                else server.dispatchCommand(player, words[2].replaceFirst("^/", ""));
            } else {
                server.dispatchCommand(server.console, line);
            }
        }
    }
}
