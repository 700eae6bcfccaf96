// Stand-in for the Paper API.
package org.bukkit;

/**
 * Holds only five chat colors, unlike Bukkit's ChatColor, which defines more colors and formats.
 */
public enum ChatColor {
    AQUA('b'), GREEN('a'), RED('c'), GOLD('6'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
