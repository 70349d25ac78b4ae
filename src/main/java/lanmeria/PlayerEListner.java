package lanmeria;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

class PlayerEListner implements Listener {
    private final lanmeria plugin;

    PlayerEListner(lanmeria plugin) {this.plugin = plugin;}

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerBedEnter(PlayerBedEnterEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer() == null) return;
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerBucketEvent(PlayerBucketEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer() == null) return;
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerDropItem(PlayerDropItemEvent e) {
        if (e.isCancelled()) return;
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerInteractEntity(PlayerInteractEntityEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer() == null) return;
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerInteract(PlayerInteractEvent e) {
        if (e.isCancelled()) return;
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerMove(PlayerMoveEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setTo(e.getFrom());
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void OnPlayerPickupItem(PlayerPickupItemEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer() == null) return;
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }
}
