/*
 * Grants operator status to players as they join, when their name is on an in-memory list and the
 * config's "enable" flag is true, then sends them the configured message with '&' color codes
 * translated. onEnable registers the class as its own event listener and writes default config
 * values. The /joinop handler then toggles "enable", reloads the config, stores the message, and
 * edits the shared ops list that onPlayerJoin reads. Removing a player also runs a console deop
 * for them.
 */
package nordelix;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class JoinOP extends JavaPlugin implements Listener {
    /**
     * Registering this object as the listener is what lets onPlayerJoin receive join events;
     * copying defaults and saving writes the default "enable" and "message" keys to the plugin's
     * config file.
     */
    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
     }
    /**
     * Matching is exact and case-sensitive because ArrayList.contains uses String.equals. Only add
     * and remove change the list, and add checks for an existing entry first, so each name appears
     * at most once.
     */
    ArrayList<String> ops = new ArrayList<>();
    @EventHandler 
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // Both checks must pass. getBoolean returns false for a missing key, so a config without
        // "enable" never ops anyone.
        if (!this.ops.contains(player.getName()) || !this.getConfig().getBoolean("enable")) return;
        player.setOp(true);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("message")));
    }
    /**
     * Every path returns true, so Bukkit never prints the command's usage text; problems are
     * reported through sendMessage instead.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("joinop")) { // If the player typed /joinop then do the following...
            if(sender.hasPermission("joinop.use")) {
                // The args.length > 0 guard protects args[0], so a bare /joinop falls through to
                // the usage message below. Any first word other than the six subcommands is
                // rejected here, ignoring case.
                if(args.length > 0 && !args[0].equalsIgnoreCase("enable") && !args[0].equalsIgnoreCase("disable") && !args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("setmsg") && !args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("remove")){
                   sender.sendMessage(ChatColor.RED + "Invalid arguement " + args[0]);
                   return true;
                }
                else if( args.length == 0 ){
                    sender.sendMessage(ChatColor.RED + "/joinop <enable/disable/reload/setmsg/add/remove>");
                    return true;
                }
                else if( args[0].equalsIgnoreCase("enable") ) {
                   // Saving and then reloading keeps the file on disk and the loaded config in
                   // step before the next join reads "enable".
                   this.getConfig().set("enable", true);
                   this.saveConfig();
                   this.reloadConfig();
                   sender.sendMessage(ChatColor.GREEN + "Successfully " + args[0] + "d");
                   return true;
                }
                else if( args[0].equalsIgnoreCase("disable") ) {
                   this.getConfig().set("enable", false);
                   this.saveConfig();
                   this.reloadConfig();
                   sender.sendMessage(ChatColor.GREEN + "Successfully " + args[0] + "d");
                   return true;
                }
                else if( args[0].equalsIgnoreCase("reload") ) {
                   // The file is re-read from disk, which picks up manual edits made while the
                   // server runs.
                   this.reloadConfig();
                   sender.sendMessage(ChatColor.GREEN + "Configuration file has been reloaded");
                   return true;
                }
                else {
                   if( args[0].equalsIgnoreCase("setmsg") ) {
                        if(args.length < 2){
                            sender.sendMessage(ChatColor.RED + "Please specify a message to be sent!");
                            return true;
                        }
                        // Join all remaining arguments into the message, each followed by a space
                        StringBuilder msg = new StringBuilder();
                        // For example, "/joinop setmsg &aWelcome back" gives args
                        // {"setmsg","&aWelcome","back"} and the message "&aWelcome back ". The
                        // trailing space separates it from the blue suffix in the confirmation.
                        for(int i = 1; i != args.length; i++){
                            msg.append(args[i] + " ");
                        }
                        // The raw text keeps its '&' codes; they are translated only when sent,
                        // here and in onPlayerJoin.
                        this.getConfig().set("message", msg.toString());
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.toString()) + ChatColor.BLUE + "is now the message for all players who are given op on JOIN!");
                        this.saveConfig();
                        this.reloadConfig();
                        return true;
                   }
                   // This is resolved once for both add and remove. getPlayer looks among online
                   // players, so an offline name gives null and is reported as invalid. The list
                   // stores target.getName(), which need not equal the typed args[1].
                   Player target = args.length > 1 ? Bukkit.getServer().getPlayer(args[1]) : null;
                   if( args[0].equalsIgnoreCase("add") ) {
                       if(args.length < 2){
                            sender.sendMessage(ChatColor.RED + "Please specify a player to OP on join.");
                            return true;
                       }
                       else if(args.length > 2){
                            sender.sendMessage(ChatColor.RED + "Too many arguments!");
                            return true;
                       }
                       if(target == null) {
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + args[1] + ChatColor.RED +" is not a valid player.");
                            return true;
                       }
                       else if(ops.contains(target.getName())){
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + target.getName() + ChatColor.RED + " is already on the list, do /joinop remove " + target.getName() + " to remove him!");
                            return true;
                       }
                       else if(!ops.contains(target.getName()) && target.getName().equals(sender.getName())){
                            sender.sendMessage(ChatColor.GREEN + "Operation completed successfully! You will be opped on next join!");
                            ops.add(target.getName());
                            return true;
                       }
                       ops.add(target.getName());
                       target.sendMessage(ChatColor.GREEN + "You will now be opped when you join!");
                       sender.sendMessage(ChatColor.GREEN + "Operation completed successfully! " + target.getName() + " will be opped on next join!");
                       return true;
                   }
                   else if(args[0].equalsIgnoreCase("remove")) {
                       if(args.length < 2){
                            sender.sendMessage(ChatColor.RED + "Please specify a player to remove from JoinOP's list!");
                            return true;
                       }
                       else if(args.length > 2){
                            sender.sendMessage(ChatColor.RED + "Too many arguments!");
                            return true;
                       }
                       
                       else if(target == null) {
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + args[1] + ChatColor.RED +" is not a valid player.");
                            return true;
                       }
                       
                       else if(!ops.contains(target.getName())){
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + target.getName() + " is not on the list! Use /joinop add " + target.getName() + " to add him!");
                            return true;
                       }
                       else if(target.getName().equals(sender.getName())){
                            // The name is dropped from the list before the deop, so later joins no
                            // longer re-op this player.
                            ops.remove(target.getName());
                            target.sendMessage(ChatColor.GREEN + "Successfully removed yourself from the Automatic OP list!(you were also deopped on command!)");
                            // The deop runs through the console sender, so it uses console
                            // authority rather than the sender's own.
                            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "deop "+target.getName());
                            return true;
                       }
                       ops.remove(target.getName());
                       target.sendMessage(ChatColor.RED + "You will no longer be opped on join!");
                       sender.sendMessage(ChatColor.GREEN + "Operation completed successfully! " + ChatColor.BOLD + target.getName() + ChatColor.GREEN + " will no longer be opped on join! (player was also deopped on command!)");
                       Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "deop "+target.getName());
                       return true;
                   }
                   else {
                       sender.sendMessage(ChatColor.RED + "/joinop <enable/disable/reload/setmsg/add/remove>");
                       return true;
                   }
                }
            }
            // This is reached only when the sender lacks joinop.use. Commands other than joinop
            // skip straight to the final return.
            sender.sendMessage(ChatColor.RED + "You do not have access to that command.");
        }
        return true;
    }
}
