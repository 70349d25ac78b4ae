// Stand-in for a Bukkit server, not the real one: it loads plugin.yml, enables the plug-in and lets players
// join, type, move and quit from a console on standard input, firing events and commands as a server does.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;

    /**
     * Bukkit's Server is an interface that the server software implements; this class is built
     * directly around an output stream.
     */
    public Server(PrintStream out) {this.out = out;}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8))
                .run(new InputStreamReader(System.in, UTF_8));
    }

    /** Enables the plug-in, runs each console line, and disables the plug-in at the end of input. */
    public void run(Reader input) throws Exception {
        enable();
        BufferedReader lines = new BufferedReader(input);
        for (String line; (line = lines.readLine()) != null; ) console(line);
        plugin.onDisable();
    }

    /** Declares the commands of plugin.yml, then creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {yml = new Yaml().load(in);}
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, declared) -> {
            PluginCommand command = new PluginCommand((String) declared.get("usage"));
            commands.put(name.toLowerCase(), command);
            for (Object alias : (List<?>) declared.getOrDefault("aliases", List.of()))
                commands.put(alias.toString().toLowerCase(), command);
        });
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) yml.get("name"));
        plugin.onEnable();
    }

    /** One console line: join NAME ADDRESS, say NAME TEXT, move NAME or quit NAME. */
    public void console(String line) {
        String[] words = line.trim().split(" +", 3);
        if (words[0].isEmpty()) return;
        Player player = words.length > 1 ? getPlayer(words[1]) : null;
        switch (words[0] + " " + words.length) {
            case "join 3" -> join(words[1], words[2]);
            case "say 3", "move 2", "quit 2" -> {
                if (player == null) out.println(words[1] + " is not online");
                else if (words[0].equals("say")) say(player, words[2]);
                else if (words[0].equals("move")) move(player);
                else quit(player);
            }
            default -> out.println("Usage: join NAME ADDRESS | say NAME TEXT | move NAME | quit NAME");
        }
    }

    private void join(String name, String address) {
        InetAddress ip;
        try {
            ip = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            out.println("Unknown address: " + address);
            return;
        }
        Player player = new Player(this, name, new InetSocketAddress(ip, 0));
        // PlayerPreLoginEvent here carries only the name, whereas Bukkit's also carries the
        // connecting address.
        String refusal = pluginManager.callEvent(new PlayerPreLoginEvent(name)).getKickMessage();
        if (refusal == null) refusal = pluginManager.callEvent(new PlayerLoginEvent(player)).getKickMessage();
        if (refusal != null) {
            out.println(name + " is refused: " + refusal);
            return;
        }
        players.put(name, player);
        out.println(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void say(Player player, String text) {
        if (!text.startsWith("/")) {
            if (pluginManager.callEvent(new PlayerChatEvent(player)).isCancelled()) return;
            for (Player to : players.values()) to.sendMessage("<" + player.getName() + "> " + text);
            return;
        }
        PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
        if (event.isCancelled()) return;
        String[] words = event.getMessage().substring(1).split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) player.sendMessage("Unknown command: /" + words[0]);
        else if (!command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
            player.sendMessage(command.getUsage().replace("<command>", words[0]));
    }

    private void move(Player player) {
        Location from = player.getLocation();
        Location to = new Location(from.x() + 1, from.y(), from.z());
        PlayerMoveEvent event = pluginManager.callEvent(new PlayerMoveEvent(player, from, to));
        if (!event.isCancelled()) player.teleport(event.getTo());
        out.println(player.getName() + " is at " + player.getLocation());
    }

    /** The player leaves, then PlayerQuitEvent fires. */
    public void quit(Player player) {
        // The player is removed before PlayerQuitEvent fires, so messages sent from a quit handler
        // print nothing; in Bukkit the player is still online while quit handlers run.
        if (!players.remove(player.getName(), player)) return;
        out.println(player.getName() + " left");
        pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    /** Prints what an online player is told, with their name. */
    public void tell(Player player, String text) {
        if (players.get(player.getName()) == player) out.println("[" + player.getName() + "] " + text);
    }

    /**
     * Exact, case-sensitive map lookup; Bukkit's getPlayer ignores case and also matches a name
     * prefix.
     */
    public Player getPlayer(String name) {return players.get(name);}

    public PluginCommand getPluginCommand(String name) {return commands.get(name.toLowerCase());}

    public PluginManager getPluginManager() {return pluginManager;}
}
