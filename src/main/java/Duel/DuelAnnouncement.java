/*
 * Runs announced one-versus-one matches. A player with the Duel.Announce permission uses the
 * onefall command with two online player names. Those names go into the static matching list, and
 * the two players go into ismatching1 and ismatching2. Delayed sync tasks then broadcast the
 * rules, the introductions and a countdown. When any listed player dies, the death handler
 * broadcasts the match end, removes both stored names and wipes the victim's level, experience,
 * inventory and drops. Scheduling uses the plugin passed to the one-argument constructor; the
 * death handler needs only the static fields.
 */
package Duel;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Acts as both command executor and event listener, so starting and ending a match meet only
 * through the static fields below.
 */
public class DuelAnnouncement implements CommandExecutor, Listener 
{


    @EventHandler
    public void Death(PlayerDeathEvent e)
    {
        Player victim = e.getEntity();
        // This fires only on the death of a player whose name is in matching.
        if(matching.contains(victim.getName()))
        {
            // A null death message stops the normal death broadcast, so the match-end line is the
            // only one shown.
            e.setDeathMessage(null);
            Bukkit.broadcastMessage("§5§l{§4§lMWE§5§l} §c§lMatch end!");

            // Removes the names of both stored participants, not just the victim, so one death
            // ends the match for both. The names come from whichever onefall call ran last.
            DuelAnnouncement.matching.remove(ismatching1.getName());
            DuelAnnouncement.matching.remove(ismatching2.getName());

            // Resets the victim's level and experience to zero for the next match.
            victim.setLevel(0);
            victim.setExp(0);
            victim.getInventory().clear();
            // The drops list is separate from the inventory the player held, so clearing the
            // inventory alone would still leave items on the ground.
            e.getDrops().clear();
        }
    }

    /**
     * Names of players in the current match. It is filled by onefall and emptied by the death
     * handler.
     */
    public static ArrayList<String> matching = new ArrayList<String>();

    /**
     * Static, so each scheduled match overwrites both participants.
     */
    public static Player ismatching2;


    /**
     * First player named in the latest onefall command.
     */
    public static Player ismatching1;

    /**
     * Owner of the scheduled announcement tasks. Only the one-argument constructor sets it.
     */
    private Main plugin;
    public DuelAnnouncement(Main main) 
    
    {
        this.plugin = main;
    }
    /**
     * Leaves plugin null. An instance built this way can still handle deaths, because the death
     * handler never reads plugin.
     */
    public DuelAnnouncement() 
    {
    }
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)  
    {
        // Console and other non-player senders get a message and a false return.
        if (!(sender instanceof Player)) 
        {
            sender.sendMessage("§cYou're not a player!");
            return false;
        }

        Player player = (Player)sender;
        // This casts the same sender again, so player and player2 refer to one player, and the
        // match message below reaches that player twice.
        Player player2 = (Player)sender;
        
        // Without the permission, control falls through to the final return false.
        if (player.hasPermission("Duel.Announce"))
        { 
            // Any other label also ends at return false.
            if(commandLabel.equalsIgnoreCase("onefall")){ 
            // Arguments after the first two are ignored.
            if(args.length >= 2){
        // getPlayer gives null when no online player matches the name, which the check below
        // catches.
        Player target = player.getServer().getPlayer(args[0]);
        Player target2 = player2.getServer().getPlayer(args[1]);
            
            if (target != null && target2 != null) 
            {
                // This checks the sender's name, so it blocks only when the sender is a listed
                // participant.
                if(matching.contains(player.getName())) {
                    player.sendMessage("§5§l{§4§lMWE§5§l} §c§lA match is already ocurring!");
                    return true;
                }
                // Overwrites any earlier pair. The death handler then removes these two names.
                ismatching1 = target;
                ismatching2 = target2;
                matching.add(target.getName());
                matching.add(target2.getName());
        
                player.sendMessage("§8Match with §b" + target.getName() + "§8 and §b" + target2.getName());
                player2.sendMessage("§8Match with §b" + target.getName() + "§8 and §b" + target2.getName());

                Bukkit.broadcastMessage("§5§l{§4§lMWE§5§l} §c§lThe following match is scheduled for a One-Fall");

                // Staged match announcements; delays are in server ticks
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    public void run() {
                        
                        Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§lIn One-Fall you must kill your opponent inside the ring otherwise you are DQ'D");
                        
                        
                    }
                }, 200);
                            
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                public void run() {
                                    
                                    Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§lIt also means if you leave the ring you have 10 seconds to get back in before you are DQ'D");
                                    
                                    
                                }
                            }, 400);
                            
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                public void run() {
                                    
                                    Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§lIntroducing first:");

                                    // target is captured when the command runs. Its name is read
                                    // when the task fires, 500 ticks (about 25 seconds at 20 ticks
                                    // per second) later.
                                    Bukkit.broadcastMessage("§5§l{§4§lMWE§5§l} " + ChatColor.BOLD + ChatColor.GREEN + target.getName());
                                    
                                    
                                }
                            }, 500);
                            
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                public void run() {
                                        
                                    Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§lAnd their opponent:");
                                        
                                        

                                    Bukkit.broadcastMessage("§5§l{§4§lMWE§5§l} " + ChatColor.BOLD + ChatColor.GREEN + target2.getName());
                                        
                                        
                                    }
                                }, 800);
                                
                                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                        
                                        // Runs at 1200 ticks, about 60 seconds. The first
                                        // countdown step at 1400 is 200 ticks, about 10 seconds,
                                        // later, which matches the text.
                                        Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§l10 Seconds to get to your pedestals");
                                        
                                        
                                    }
                                }, 1200);
                                
                                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                        
                                        // Steps 1400, 1420, 1440 and 1460 are 20 ticks apart, so
                                        // each countdown line comes about one second after the
                                        // last.
                                        Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§l3!");
                                        
                                        
                                    }
                                }, 1400);
                                
                                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                            
                                            Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§l2!");
                                        
                                    }
                                }, 1420);
                                            
                                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                            
                                            Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§l1!");
                                        
                                    }
                                }, 1440);
                                            
                                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                            
                                            Bukkit.broadcastMessage(ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "§5§l{§4§lMWE§5§l} §c§lDING DING DING");
                                            
                                            
                                        }
                                    }, 1460);
                                // Every task is queued here at once with delays counted from this
                                // moment, not chained. The command returns true before any of them
                                // run.
                                return true;
                        }
    
                    else{
                        // Shown when either name is not an online player. Control then reaches
                        // return false.
                        player.sendMessage("§5§l{§4§lMWE§5§l} §c§lPlayer  " + args[0] + " or" + args[1] + " not online.");
                        
        
           }

                    }
        else 
        { 
            // Shown when fewer than two player names are given.
            player.sendMessage("§5§l{§4§lMWE§5§l} §c§lInsuficient arguments. Use: /" + commandLabel+ " <player> <player2>");

        } 
                    } 
        }
        // Reached for a missing permission, a different label, an offline player or too few
        // arguments.
        return false;
    } 

}
