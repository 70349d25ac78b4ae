// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    public enum Result { KICK_OTHER }

    private String kickMessage;

    public PlayerLoginEvent(Player player) {super(player);}

    public void disallow(Result result, String message) {kickMessage = message;}

    /** Null while the player is allowed in. */
    public String getKickMessage() {return kickMessage;}
}
