// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent extends InventoryEvent {
    public InventoryClickEvent(Player whoClicked) {super(whoClicked);}

    public Player getWhoClicked() {return player;}
}
