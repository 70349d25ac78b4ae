// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent {
    public PlayerChatEvent(Player player) {super(player);}
}
