/*
 * Cancels entity events (block changes, damage, interactions, healing, teleports, hunger changes
 * and mob targeting) unless the plugin's authed check passes for the entity involved. Each handler
 * stands alone and reads only the shared plugin reference, consulted anew for every event.
 */
package lanmeria;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

class EntityEventListner implements Listener {
    /**
     * Plugin instance whose authed method decides, per event, whether the action may go ahead.
     */
    private final lanmeria plugin;

    EntityEventListner(lanmeria plugin) {this.plugin = plugin;}

    @EventHandler
    public void OnBlockChange(EntityChangeBlockEvent e) {
        // Any entity, not only a player, is checked, so a non-player entity keeps its change only
        // if authed accepts it.
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnDamageTake(EntityDamageEvent e) {
        // The damaged entity is checked, so an entity that fails the check takes no damage from
        // any cause.
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnEntityDamageByEntity(EntityDamageByEntityEvent e) {
        // Here the attacker is checked rather than the victim, so an entity that fails the check
        // cannot deal damage.
        if (plugin.authed(e.getDamager())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnBlockInteract(EntityInteractEvent e) {
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnEntityRegainHealth(EntityRegainHealthEvent e) {
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnEntityTeleport(EntityTeleportEvent e) {
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnFoodLevelChange(FoodLevelChangeEvent e) {
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnEntityTargetLivingEntity(EntityTargetLivingEntityEvent e) {
        // An event that another listener already cancelled is left as it is.
        if(e.isCancelled()) return;
        // Targeting can be cleared with a null target, and returning here keeps getType from being
        // called on null.
        if(e.getTarget() == null) return;
        // Only player targets are filtered, so mobs may still target other mobs.
        if(!e.getTarget().getType().equals(EntityType.PLAYER)) return;
        // A mob aiming at a player who fails the check loses that target.
        if(plugin.authed(e.getTarget())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnEntityTarget(EntityTargetEvent e) {
        if(e.isCancelled()) return;
        if(e.getTarget() == null) return;
        if(!e.getTarget().getType().equals(EntityType.PLAYER)) return;
        if(plugin.authed(e.getTarget())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnEntityDamage(EntityDamageEvent e) {
        // A second handler for EntityDamageEvent with the same rule as OnDamageTake, so both run
        // for each damage event.
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }
}
