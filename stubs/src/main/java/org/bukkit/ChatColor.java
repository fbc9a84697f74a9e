// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char kod, String metin) {
        // Unlike Bukkit, the code letter keeps its case here.
        return metin.replaceAll(kod + "(?=[0-9a-fk-orxA-FK-ORX])", "\u00A7");
    }
}
