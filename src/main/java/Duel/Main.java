package Duel;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server calls. It hands the onefall command and the deaths to one DuelAnnouncement.
 */
public class Main extends JavaPlugin
{
    @Override
    public void onEnable()
    {
        DuelAnnouncement announcement = new DuelAnnouncement(this);
        getCommand("onefall").setExecutor(announcement);
        getServer().getPluginManager().registerEvents(announcement, this);
    }
}
