/*
 * Runs the plug-in through a Server that writes to a captured stream. Tests either feed console
 * lines (join, say, move, quit) and compare the printed text exactly, or fire events straight at
 * the PluginManager to see which ones end cancelled. The password folder is deleted before and
 * after every test, so each test starts with no registered player, and the server is enabled only
 * after that cleanup.
 */
package lanmeria;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The plug-in as the stand-in server's console loads and drives it; FAPI's files go to target/test-run. */
class SecurityTest {
    /**
     * A non-player entity written as a lambda, since Entity declares only getType; it is a mob
     * whose own events must pass, and the other party in damage and target events.
     */
    private static final Entity MOB = () -> EntityType.ZOMBIE;
    /**
     * Relative to the working directory; a registration writes NAME.bro inside it, and the save
     * test makes it a plain file so that saving fails.
     */
    private static final Path PASSWORDS = Path.of("plugins", "lokiauth");
    /**
     * Follows every join prompt, because the server prints a playEffect call sent to an online
     * player.
     */
    private static final String PROMPTED = "[Steve] effect DOOR_TOGGLE\n";

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Server server = new Server(new PrintStream(printed, true, UTF_8));

    @BeforeEach
    void start() throws Exception {
        // Cleaning before enabling as well means an aborted earlier run can't leave Steve
        // registered.
        forgetPasswords();
        server.enable();
    }

    @AfterEach
    void forgetPasswords() throws IOException {
        if (!Files.exists(PASSWORDS)) return;
        try (Stream<Path> files = Files.walk(PASSWORDS)) {
            // Reverse order puts each path after everything beneath it, so files go before their
            // folder, and the root, which walk also yields, goes last.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }

    /** Runs console lines and returns what they printed. */
    private String console(String... lines) {
        printed.reset();
        for (String line : lines) server.console(line);
        return printed.toString(UTF_8);
    }

    /**
     * callEvent returns the event, so the flag is read after every handler has run; the event's
     * class name labels a failure.
     */
    private void assertCancelled(boolean cancelled, List<Event> events) {
        for (Event event : events)
            assertEquals(cancelled, server.getPluginManager().callEvent(event).isCancelled(), event.getClass().getSimpleName());
    }

    private static List<Event> entityEvents(Entity e) {
        // Damage-by-entity goes both ways and target events use the mob as targeter, so the player
        // is checked as victim, damager and target.
        return List.of(new EntityChangeBlockEvent(e), new EntityDamageEvent(e), new EntityDamageByEntityEvent(e, MOB),
                new EntityDamageByEntityEvent(MOB, e), new EntityInteractEvent(e), new EntityRegainHealthEvent(e),
                new EntityTeleportEvent(e), new FoodLevelChangeEvent(e), new EntityTargetEvent(MOB, e),
                new EntityTargetLivingEntityEvent(MOB, e));
    }

    private static List<Event> playerEvents(Player p) {
        return List.of(new PlayerInteractEvent(p), new PlayerInteractEntityEvent(p), new PlayerBedEnterEvent(p),
                new PlayerBucketEvent(p), new PlayerDropItemEvent(p), new PlayerPickupItemEvent(p),
                new InventoryOpenEvent(p), new InventoryClickEvent(p));
    }

    @Test
    void consoleEnablesThePluginFromPluginYmlAndDisablesItAtTheEndOfInput() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {logged.add(record.getMessage());}

            public void flush() {}

            public void close() {}
        };
        // Catches the plug-in's log on the logger named Security; the handler is removed
        // afterwards because loggers are shared across the JVM.
        Logger.getLogger("Security").addHandler(handler);
        printed.reset();
        new Server(new PrintStream(printed, true, UTF_8))
                .run(new StringReader("join Steve 127.0.0.1\nsay Steve /register\nsay Steve /login\n"));
        Logger.getLogger("Security").removeHandler(handler);
        assertEquals(List.of("AuthLoki enabled!", "AuthLoki disabled!"), logged);
        // Neither command has a password, so each ends in its usage line.
        assertTrue(printed.toString(UTF_8).endsWith("[Steve] /register <password>\n[Steve] /login <password>\n"));
    }

    @Test
    void registerSavesThePasswordOnce() throws IOException {
        Files.createDirectories(PASSWORDS.getParent());
        Files.createFile(PASSWORDS);
        console("join Steve 127.0.0.1");
        // With a plain file where the folder should be, the save fails and only the failure notice
        // prints.
        assertEquals("[Steve] Не удалось сохранить пароль!\n", console("say Steve /register secret"));
        Files.delete(PASSWORDS);
        // The bare command prints its usage, the Cyrillic alias registers, and a repeat prints the
        // refusal followed by the usage line.
        assertEquals("""
                [Steve] /register <password>
                [Steve] Регистрация прошла успешно!
                [Steve] Нельзя повторно зарегистрироваться!
                [Steve] /register <password>
                """, console("say Steve /register", "say Steve /регистрация secret", "say Steve /register secret"));
        assertTrue(Files.exists(PASSWORDS.resolve("Steve.bro")));
    }

    @Test
    void loginWithTheRightPasswordLetsThePlayerMove() {
        console("join Steve 127.0.0.1", "say Steve /register secret");
        // The move before login is cancelled, leaving x=0; after the alias login the same move
        // reaches x=1.
        assertEquals("""
                [Steve] /login <password>
                Steve is at Location[x=0.0, y=64.0, z=0.0]
                [Steve] Вы вошли!
                Steve is at Location[x=1.0, y=64.0, z=0.0]
                """, console("say Steve /login", "move Steve", "say Steve /логин secret", "move Steve"));
    }

    @Test
    void loginWithAWrongPasswordKicks() {
        console("join Steve 127.0.0.1", "say Steve /register secret");
        // The kick notice prints while Steve is still online; the kick then removes him, so the
        // move finds him gone.
        assertEquals("[Steve] Неверный пароль!\n[Steve] kicked: Отказ!\nSteve left\nSteve is not online\n",
                console("say Steve /login wrong", "move Steve"));
    }

    @Test
    void joinPromptsToRegisterOrToLogIn() {
        assertEquals("Steve joined\n[Steve] Введите /регистрация <пароль>\n" + PROMPTED, console("join Steve 127.0.0.1"));
        console("say Steve /register secret", "quit Steve");
        assertEquals("Steve joined\n[Steve] Введите /логин <пароль>\n" + PROMPTED, console("join Steve 127.0.0.1"));
    }

    @Test
    void everythingIsCancelledUntilLoginButNotForMobs() {
        console("join Steve 127.0.0.1", "say Steve /register secret");
        Player steve = server.getPlayer("Steve");
        // Registering alone does not log Steve in, so each of his events is still cancelled, while
        // the mob's own events are not.
        assertCancelled(true, entityEvents(steve));
        assertCancelled(true, playerEvents(steve));
        assertCancelled(false, entityEvents(MOB));
        console("say Steve /login secret");
        assertCancelled(false, entityEvents(steve));
        assertCancelled(false, playerEvents(steve));
    }

    @Test
    void chatAndOtherCommandsAreCancelledUntilLogin() {
        console("join Steve 127.0.0.1", "say Steve /register secret");
        // The two lines together print one not-logged-in notice, with no chat echo and no
        // unknown-command reply.
        assertEquals("[Steve] Вы не вошли под своим именем!\n", console("say Steve hi", "say Steve /spawn"));
        console("say Steve /login secret");
        // After login, chat reaches each online player (here only Steve), and /spawn gets past
        // preprocessing to the server's unknown-command reply.
        assertEquals("[Steve] <Steve> hi\n[Steve] Unknown command: /spawn\n", console("say Steve hi", "say Steve /spawn"));
    }

    @Test
    void aLoggedInNameIsGuardedAndBoundToItsAddress() {
        console("join Steve 127.0.0.1", "say Steve /register secret", "say Steve /login secret");
        // Both joins are refused while Steve is logged in: the same name from another address, and
        // the same address with the name in lower case.
        assertEquals("""
                Steve is refused: Попытка зайти под чужим ником!
                steve is refused: Попытка зайти под чужим ником!
                """, console("join Steve 127.0.0.2", "join steve 127.0.0.1"));
        // Never added to the server, so nothing it is told prints; it carries Steve's name with
        // another address, and its events must stay cancelled.
        Player impostor = new Player(server, "Steve", new InetSocketAddress("127.0.0.2", 0));
        assertCancelled(true, playerEvents(impostor));
    }

    @Test
    void quitLogsOut() {
        console("join Steve 127.0.0.1", "say Steve /register secret", "say Steve /login secret");
        // Quitting drops the login: after rejoining, Steve is prompted again and cannot move until
        // he logs in anew.
        assertEquals("""
                Steve left
                Steve joined
                [Steve] Введите /логин <пароль>
                [Steve] effect DOOR_TOGGLE
                Steve is at Location[x=0.0, y=64.0, z=0.0]
                [Steve] Вы вошли!
                Steve is at Location[x=1.0, y=64.0, z=0.0]
                """, console("quit Steve", "join Steve 127.0.0.1", "move Steve", "say Steve /login secret", "move Steve"));
    }
}
