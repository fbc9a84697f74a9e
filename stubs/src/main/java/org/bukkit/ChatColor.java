// Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes.
package org.bukkit;

public final class ChatColor {

    private ChatColor() {
    }

    /** Turns each kod followed by a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char kod, String metin) {
        char[] c = metin.toCharArray();
        for (int i = 0; i < c.length - 1; i++) {
            if (c[i] == kod && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(c[i + 1]) >= 0) {
                c[i] = '\u00A7';
                c[i + 1] = Character.toLowerCase(c[i + 1]);
            }
        }
        return new String(c);
    }
}
