// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private Map<String, PluginCommand> commands;

    /** Called by the server that loads the plug-in, with the commands that plugin.yml declares. */
    public final void init(Server server, Map<String, PluginCommand> commands) {
        this.server = server;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public final Server getServer() {
        return server;
    }

    /** Null for a command that plugin.yml does not declare. */
    public final PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
