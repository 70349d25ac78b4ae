/*
 * Sets up the plug-in and keeps its login state. On enable it binds the register and login
 * commands to executors and registers three event listeners, each built with this instance. Login
 * state is one map from lower-cased player name to the IP address recorded at login: auth writes
 * it, logout removes it, and the authed overloads read it. The Entity and Player checks pass only
 * when the name is present and the player's current address equals the stored one, while the
 * String check tests presence alone. Entities that are not players pass the Entity check whatever
 * the map holds.
 */
package lanmeria;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// This is the main class which extends JavaPlugin..
public class lanmeria extends JavaPlugin {
    protected static Logger log;
    /**
     * Keys are lower-cased, so "Steve" and "steve" share one entry, and a second auth under either
     * name replaces the stored address.
     */
    private HashMap<String, InetAddress> loginNickIP=new HashMap<>();
    @Override
    public void onEnable(){
        this.getCommand("register").setExecutor(new authRegister(this));
        this.getCommand("login").setExecutor(new authLogin(this));
        log = getLogger();
        
        getServer().getPluginManager().registerEvents(new EntityEventListner(this), this);
        getServer().getPluginManager().registerEvents(new InventoryEventListner(this), this);
        getServer().getPluginManager().registerEvents(new PlayerEListner(this), this);
        
        log.severe("AuthLoki enabled!");
    }
    
    @Override
    public void onDisable(){
        log = getLogger();
        log.severe("AuthLoki disabled!");
    }
    public boolean authed(Entity ent){
        if (!ent.getType().equals(EntityType.PLAYER)){
            return true;
        }
        else {
            Player p = (Player)ent;
            if (loginNickIP.containsKey(p.getName().toLowerCase())){
                if (p.getAddress().getAddress().equals(loginNickIP.get(p.getName().toLowerCase()))){
                    return true;
                }
            else {
                    return false;
                }
            }
            else {
                return false;
            }
            
        }
    }
    public void auth(Player p){
        loginNickIP.put(p.getName().toLowerCase(), p.getAddress().getAddress());
    }
    public boolean authed(String name){
        if (loginNickIP.containsKey(name.toLowerCase())){
            return true;
        }
        else{
            return false;
        }
    }
    public boolean registered(String s){
        FAPI api = new FAPI();
        return api.existantion(s);
    }
     public boolean authed(Player p){
            if (loginNickIP.containsKey(p.getName().toLowerCase())){
                if (p.getAddress().getAddress().equals(loginNickIP.get(p.getName().toLowerCase()))){
                    return true;
                }
            else {
                    return false;
                }
            }
            else {
                return false;
            }
    }
    public void logout(String s){
        // A null name becomes a null key, which auth never stores because it lower-cases a real
        // name, so logout(null) changes nothing.
        loginNickIP.remove(s == null ? null : s.toLowerCase());
    }
    
}
