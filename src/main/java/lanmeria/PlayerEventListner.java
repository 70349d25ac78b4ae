/*
 * Applies the same restrictions to entity, inventory and player events in a single listener. Every
 * handler runs at default priority and does not check whether an earlier listener cancelled the
 * event. Actions are cancelled whenever the plugin's authed check fails. The command filter lets
 * through only the Cyrillic login and register names. Login and pre-login are refused for a name
 * that already passes authed, and on join only players who fail the check are prompted.
 */
package lanmeria;

import org.bukkit.Effect;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;

class PlayerEventListner implements Listener {
    private final lanmeria plugin;

    PlayerEventListner(lanmeria plugin) {this.plugin = plugin;}

    @EventHandler
    public void OnBlockChange(EntityChangeBlockEvent e) {
        // Any entity is checked, not only players, so a non-player entity changes blocks only if
        // authed accepts it.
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
    public void OnBlockInteract(EntityInteractEvent e) {
        // Physical interactions by an entity, such as trampling, are cancelled for any entity that
        // fails the check.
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
        // Teleports are blocked for the teleporting entity, whatever caused them.
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnFoodLevelChange(FoodLevelChangeEvent e) {
        // For a player who fails the check, the hunger level stays frozen.
        if (plugin.authed(e.getEntity())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnInventoryOpen(InventoryOpenEvent e) {
        // The player opening the inventory is checked; the same rule applies to clicks below.
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnInventoryClick(InventoryClickEvent e) {
        if (plugin.authed(e.getWhoClicked())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerBedEnter(PlayerBedEnterEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerBucketEvent(PlayerBucketEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerChatEvent(PlayerChatEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        // The player gets the message, and the chat line is then dropped.
        e.getPlayer().sendMessage("Вы не вошли под своим именем!");
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        // Only the first space-separated token is examined, so "/логин pass" gives "/логин".
        String cmd = e.getMessage().split(" ")[0];
        if (cmd == null) return;
        // Cyrillic letters and their Latin-1 look-alikes at the same positions, used to normalise the command
        String RuSimbol = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюяёЁ";
        String RuASimbol = "ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ¸¨";
        String newstring = cmd;
        // The character at position j of RuASimbol becomes the one at position j of RuSimbol, so
        // both strings must keep equal length and order.
        for (int j = 0; j < RuASimbol.length(); j++) {
            newstring = newstring.replace(RuASimbol.charAt(j), RuSimbol.charAt(j));
        }
        // Only the Cyrillic names pass here, so "/login" and "/register" typed in Latin letters
        // are cancelled by this handler.
        if (newstring.equalsIgnoreCase("/логин") || newstring.equalsIgnoreCase("/регистрация")) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerDropItem(PlayerDropItemEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerInteractEntity(PlayerInteractEntityEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerInteract(PlayerInteractEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerMove(PlayerMoveEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        // Unlike PlayerEListner, this only cancels the event, and Bukkit then moves the player
        // back to the starting point of the move.
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerPickupItem(PlayerPickupItemEvent e) {
        if (plugin.authed(e.getPlayer())) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerLogin(PlayerLoginEvent e) {
        // The connection is refused when the name already passes authed.
        if (plugin.authed(e.getPlayer())) {
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "Попытка зайти под чужим ником!");
        }
    }

    @EventHandler
    public void OnPlayerPreLogin(PlayerPreLoginEvent e) {
        // Pre-login carries only the name, so the check runs on the string.
        if (plugin.authed(e.getName())) {
            e.disallow(PlayerPreLoginEvent.Result.KICK_OTHER, "Попытка зайти под чужим ником!");
        }
    }

    @EventHandler
    public void OnPlayerJoin(PlayerJoinEvent e) {
        // Authed players get nothing here; the effect is played only together with the prompt.
        if (!plugin.authed(e.getPlayer())) {
            if (plugin.registered(e.getPlayer().getName()))
                e.getPlayer().sendMessage("Введите /логин <пароль>");
            else
                e.getPlayer().sendMessage("Введите /регистрация <пароль>");
            e.getPlayer().playEffect(e.getPlayer().getLocation(), Effect.DOOR_TOGGLE, 0);
        }
    }
}
