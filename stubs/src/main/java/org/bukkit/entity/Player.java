// Stand-in for Bukkit's Player: a name, the offline-mode UUID and a chat that prints.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String ad;

    public Player(String ad) {
        this.ad = ad;
    }

    @Override
    public String getName() {
        return ad;
    }

    /** The UUID an offline-mode server gives, so it is the same after a restart. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + ad).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    @Override
    public void sendMessage(String mesaj) {
        System.out.println("[" + ad + "] " + mesaj);
    }
}
