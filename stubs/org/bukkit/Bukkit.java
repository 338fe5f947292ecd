// Stand-in for the Bukkit API.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    /**
     * This replaces any earlier server; Bukkit throws when a server is already set.
     */
    public static void setServer(Server running) {
        server = running;
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
