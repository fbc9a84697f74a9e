// Stand-in for Bukkit's static entry point: hands each call on to the stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server yeni) {
        server = yeni;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static boolean dispatchCommand(CommandSender gonderen, String satir) {
        return server.dispatchCommand(gonderen, satir);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
