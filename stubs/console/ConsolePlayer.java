// Stand-in for a player on the stand-in server: the console plays it.
package console;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class ConsolePlayer implements Player {
    private final ConsoleServer server;
    private final String name;
    private final boolean op;
    public int level;
    public float exp;
    public final List<String> items = new ArrayList<>();

    ConsolePlayer(ConsoleServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    /** An op has every permission: Bukkit's default for one that plugin.yml does not declare. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public Server getServer() {
        return server;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public PlayerInventory getInventory() {
        return items::clear;
    }

    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }
}
