// Stand-in for a Bukkit server, played from the console: it loads the plug-in from plugin.yml, and
// players join, type commands and die while time passes in ticks.
package console;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, BukkitScheduler, PluginManager {
    /** Every line printed, in order. */
    public final List<String> log = new ArrayList<>();
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final CommandSender console = message -> print("[to console] " + message);
    private final JavaPlugin plugin;
    private long tick;
    private int taskCount;

    public ConsoleServer() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        @SuppressWarnings("unchecked")
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        declared.forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, commands);
        plugin.onEnable();
    }

    void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    /** Null when nobody of that name, in any case, is online. */
    public ConsolePlayer getPlayer(String name) {
        // Only an exact name, in any case, is found here; Bukkit's getPlayer also falls back to an
        // online player whose name starts with the given text.
        return players.get(name.toLowerCase());
    }

    public int broadcastMessage(String message) {
        // Each broadcast is logged once, stamped with the current tick, which Bukkit does not add.
        print("[tick " + tick + "] " + message);
        players.values().forEach(player -> player.sendMessage(message));
        return players.size();
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
        return ++taskCount;
    }

    /**
     * The owner plugin is ignored, and so is handler priority; handlers run in the order they were
     * found.
     */
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    /** Time passes tick by tick; each task runs when its tick comes, in the order it was queued. */
    public void advance(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            while (!tasks.isEmpty() && tasks.firstKey() <= tick) {
                tasks.pollFirstEntry().getValue().forEach(Runnable::run);
            }
        }
    }

    /** The listeners get the death first; then the server shows its message and drops what is left. */
    public PlayerDeathEvent die(String name) throws Exception {
        ConsolePlayer victim = getPlayer(name);
        PlayerDeathEvent event = new PlayerDeathEvent(victim, new ArrayList<>(victim.items), victim.getName() + " died");
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                handler.getKey().invoke(handler.getValue(), event);
            }
        }
        if (event.getDeathMessage() != null) {
            broadcastMessage(event.getDeathMessage());
        }
        event.getDrops().forEach(item -> print("[tick " + tick + "] " + item + " dropped on the ground"));
        return event;
    }

    /** One console line: join NAME [op], give NAME ITEM, die NAME, wait TICKS, NAME /command, /command. */
    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> players.put(words[1].toLowerCase(), new ConsolePlayer(this, words[1], words.length > 2 && words[2].equals("op")));
            case "give" -> getPlayer(words[1]).items.add(words[2]);
            case "die" -> die(words[1]);
            case "wait" -> advance(Long.parseLong(words[1]));
            default -> {
                CommandSender sender = line.startsWith("/") ? console : getPlayer(words[0]);
                String[] typed = line.substring(line.indexOf('/') + 1).split(" ");
                PluginCommand command = plugin.getCommand(typed[0]);
                if (command == null) {
                    sender.sendMessage("Unknown command.");
                } else {
                    command.execute(sender, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line.trim());
            } catch (RuntimeException e) {
                server.print("cannot do: " + line);
            }
        }
    }
}
