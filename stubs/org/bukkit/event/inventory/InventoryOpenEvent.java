// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(Player player) {super(player);}

    public Player getPlayer() {return player;}
}
