// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/** A connected player; the server prints what it is told. */
public class Player implements CommandSender, Entity {
    private final Server server;
    private final String name;
    private final InetSocketAddress address;
    private Location location = new Location(0, 64, 0);

    public Player(Server server, String name, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.address = address;
    }

    public String getName() {return name;}

    public InetSocketAddress getAddress() {return address;}

    public EntityType getType() {return EntityType.PLAYER;}

    public Location getLocation() {return location;}

    public void teleport(Location to) {location = to;}

    public void sendMessage(String message) {server.tell(this, message);}

    public void playEffect(Location at, Effect effect, int data) {server.tell(this, "effect " + effect);}

    public void kickPlayer(String message) {
        server.tell(this, "kicked: " + message);
        server.quit(this);
    }
}
