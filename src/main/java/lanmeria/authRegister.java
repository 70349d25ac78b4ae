/*
 * Handles a registration command: it refuses senders whose name plugin.registered reports, needs
 * at least one argument, takes the first as the password, and passes name and password to
 * FAPI.save, telling the sender whether the save succeeded.
 */
package lanmeria;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

class authRegister implements CommandExecutor{
    /**
     * Shared plugin instance whose authed and registered checks decide what every handler does.
     */
    private final lanmeria plugin;
    
    public authRegister (lanmeria authPlugin){
        this.plugin=authPlugin;
    }
    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] ss) {
        // Returning false here also makes Bukkit print the command's usage text, as it does when
        // no argument is given.
        if (plugin.registered(cs.getName())){
            cs.sendMessage("Нельзя повторно зарегистрироваться!");
            return false;
        }
        // /register <password>
        if (ss.length == 0) {
            return false;
        }
        String pass = ss[0];
        FAPI reg = new FAPI();
        if (!reg.save(cs.getName(), pass)) {
            cs.sendMessage("Не удалось сохранить пароль!");
            return true;
        }
        cs.sendMessage("Регистрация прошла успешно!");
        return true;
    }
    
}
