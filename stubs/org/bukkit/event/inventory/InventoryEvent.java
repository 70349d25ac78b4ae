// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class InventoryEvent extends Event {
    protected final Player player;

    protected InventoryEvent(Player player) {this.player = player;}
}
