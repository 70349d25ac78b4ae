/*
 * Restricts players who fail the plugin's authed check. Most of their actions are cancelled at LOW
 * priority, chat is refused with a message, and only the register and login commands, in Latin or
 * Cyrillic spelling, get through. On join the player is told to log in or register, depending on
 * plugin.registered for the name. On quit, plugin.logout is called for an authed player. Login and
 * pre-login attempts are refused when the name already passes authed.
 */
package lanmeria;

import org.bukkit.Effect;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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
import org.bukkit.event.player.PlayerQuitEvent;

class PlayerEListner implements Listener {
    private final lanmeria plugin;

    PlayerEListner(lanmeria plugin) {this.plugin = plugin;}

    /**
     * LOW priority runs these handlers before normal-priority listeners, and each handler skips
     * events that were already cancelled.
     */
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
        // Setting the destination back to the start as well as cancelling keeps the player where
        // they stood.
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

    @EventHandler
    public void OnPlayerChatEvent(PlayerChatEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer() == null) return;
        if (plugin.authed(e.getPlayer())) return;
        // The refusal message is sent to the player before the chat line is dropped.
        e.getPlayer().sendMessage("Вы не вошли под своим именем!");
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        if (e.isCancelled()) return;
        if (e.getPlayer() == null) return;
        if (plugin.authed(e.getPlayer())) return;
        // Only the first space-separated token is examined, so "/login secret" gives "/login".
        String cmd = e.getMessage().split(" ")[0];
        if (cmd == null) return;
        // Cyrillic letters and their Latin-1 look-alikes at the same positions, used to normalise the command
        String RuSimbol = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюяёЁ";
        String RuASimbol = "ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ¸¨";
        String newstring = cmd;
        // The character at position j of RuASimbol is replaced by the one at position j of
        // RuSimbol, so both strings must keep the same length and order. A command typed in the
        // other encoding then equals the Cyrillic names below.
        for (int j = 0; j < RuASimbol.length(); j++) {
            newstring = newstring.replace(RuASimbol.charAt(j), RuSimbol.charAt(j));
        }
        // Both the Latin and the Cyrillic command names are let through. Any other command,
        // including those of other plugins, is cancelled for players who fail the check.
        if (newstring.equalsIgnoreCase("/register") || newstring.equalsIgnoreCase("/login")) return;
        if (newstring.equalsIgnoreCase("/регистрация") || newstring.equalsIgnoreCase("/логин")) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void OnPlayerLogin(PlayerLoginEvent e) {
        // This reverses the other handlers: the login is refused only when the joining player
        // already passes authed.
        if (!plugin.authed(e.getPlayer())) return;
        e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "Попытка зайти под чужим ником!");
    }

    @EventHandler
    public void OnPlayerPreLogin(PlayerPreLoginEvent e) {
        // The same rule applied at pre-login, checked by name because no Player object exists yet.
        if (!plugin.authed(e.getName())) return;
        e.disallow(PlayerPreLoginEvent.Result.KICK_OTHER, "Попытка зайти под чужим ником!");
    }

    @EventHandler
    public void OnPlayerJoin(PlayerJoinEvent e) {
        // An authed player only sees the effect, while others are first told which command to use.
        if (plugin.authed(e.getPlayer())) {
            e.getPlayer().playEffect(e.getPlayer().getLocation(), Effect.DOOR_TOGGLE, 0);
        } else {
            if (plugin.registered(e.getPlayer().getName()))
                e.getPlayer().sendMessage("Введите /логин <пароль>");
            else
                e.getPlayer().sendMessage("Введите /регистрация <пароль>");
            e.getPlayer().playEffect(e.getPlayer().getLocation(), Effect.DOOR_TOGGLE, 0);
        }
    }

    @EventHandler
    public void OnPlayerQuit(PlayerQuitEvent e) {
        // logout is called only for authed players, so quitting before logging in triggers nothing
        // here.
        if (!plugin.authed(e.getPlayer())) return;
        plugin.logout(e.getPlayer().getName());
    }
}
