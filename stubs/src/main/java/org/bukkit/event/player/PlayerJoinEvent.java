// Stand-in for Bukkit's PlayerJoinEvent, fired by the stand-in Server when a player joins.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {

    private final Player oyuncu;

    public PlayerJoinEvent(Player oyuncu) {
        this.oyuncu = oyuncu;
    }

    public Player getPlayer() {
        return oyuncu;
    }
}
