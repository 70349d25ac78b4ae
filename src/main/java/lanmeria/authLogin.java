/*
 * Handles the login command. A player whose first argument equals the object stored by FAPI under
 * their name is passed to plugin.auth. Any other player is told the password is wrong and is
 * kicked.
 */
package lanmeria;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class authLogin implements CommandExecutor {
    private final lanmeria plugin;

    public authLogin(lanmeria plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Returning false for no arguments or a non-player sender makes Bukkit show the command's
        // usage text.
        if (args.length == 0) return false;
        if (!(sender instanceof Player)) return false;
        FAPI fapi = new FAPI();
        // The argument is compared with equals against the loaded object, so a missing entry (null
        // from load) never matches, and the player is kicked.
        if (args[0].equals(fapi.load(sender.getName()))) {
            plugin.auth((Player) sender);
            sender.sendMessage("Вы вошли!");
        } else {
            sender.sendMessage("Неверный пароль!");
            ((Player) sender).kickPlayer("Отказ!");
            return false;
        }
        return true;
    }
}
