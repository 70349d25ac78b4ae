// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private Logger logger;

    /** Called by the server before onEnable. */
    public final void init(Server server, String name) {
        this.server = server;
        logger = Logger.getLogger(name);
    }

    public void onEnable() {}

    public void onDisable() {}

    /** The command that plugin.yml declares under this name or alias, else null. */
    public PluginCommand getCommand(String name) {return server.getPluginCommand(name);}

    public Server getServer() {return server;}

    public Logger getLogger() {return logger;}
}
