// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only three of Bukkit's codes are here; the real enum has every colour and format.
     */
    GREEN('a'), BOLD('l'), STRIKETHROUGH('m');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
