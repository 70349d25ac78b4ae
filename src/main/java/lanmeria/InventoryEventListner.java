/*
 * Cancels opening and clicking in inventories for any player who fails the plugin's authed check.
 */
package lanmeria;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

class InventoryEventListner implements Listener {
    private final lanmeria plugin;

    InventoryEventListner(lanmeria plugin) {this.plugin = plugin;}

    @EventHandler
    public void OnInventoryOpen(InventoryOpenEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnInventoryClick(InventoryClickEvent e) {
        // The clicker is checked by the same rule as the player opening the inventory in
        // OnInventoryOpen.
        if (plugin.authed(e.getWhoClicked())) return;
        e.setCancelled(true);
    }
}
