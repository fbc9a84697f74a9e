// Stand-in for Bukkit's PlayerJoinEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's event, this one carries no join message.
 */
public class PlayerJoinEvent {

    private final Player oyuncu;

    public PlayerJoinEvent(Player oyuncu) {
        this.oyuncu = oyuncu;
    }

    public Player getPlayer() {
        return oyuncu;
    }
}
