// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerPreLoginEvent extends Event {
    public enum Result { KICK_OTHER }

    private final String name;
    private String kickMessage;

    public PlayerPreLoginEvent(String name) {this.name = name;}

    public String getName() {return name;}

    public void disallow(Result result, String message) {kickMessage = message;}

    /** Null while the player is allowed in. */
    public String getKickMessage() {return kickMessage;}
}
