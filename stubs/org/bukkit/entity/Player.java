// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
    String getName();

    boolean hasPermission(String permission);

    Server getServer();

    void setLevel(int level);

    void setExp(float exp);

    PlayerInventory getInventory();
}
