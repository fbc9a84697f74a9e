// Stand-in for Bukkit's CommandSender: a player or the console.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String mesaj);
}
