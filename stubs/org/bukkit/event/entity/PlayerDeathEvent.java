// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;

/**
 * Drops here are item names, not ItemStacks, and there is no dropped experience.
 */
public class PlayerDeathEvent {
    private final Player player;
    private final List<String> drops;
    private String deathMessage;

    public PlayerDeathEvent(Player player, List<String> drops, String deathMessage) {
        this.player = player;
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public List<String> getDrops() {
        return drops;
    }

    public String getDeathMessage() {
        return deathMessage;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }
}
