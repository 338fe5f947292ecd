// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player getPlayer(String name);

    int broadcastMessage(String message);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();
}
