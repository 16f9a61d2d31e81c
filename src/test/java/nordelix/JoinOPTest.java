/*
 * Each test starts a new server with the config file deleted and standard output captured, then
 * checks what the plug-in prints and what it writes to plugins/JoinOP/config.yml. Messages sent to
 * any sender and the lines printed when op status changes go to the same captured stream. So each
 * helper returns everything printed during one command or join, in order. The server only knows
 * players who have joined, so tests have a player join before naming them in a command.
 */
package nordelix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives JoinOP through the stand-in server, which loads it from plugin.yml as a server does. */
class JoinOPTest {
    /**
     * Relative to the working directory, and the same place the server gives the plug-in as its
     * data folder, built from the name in plugin.yml.
     */
    private final Path configFile = Path.of("plugins", "JoinOP", "config.yml");
    /**
     * Kept so the real standard output can be put back after each test.
     */
    private final PrintStream console = System.out;
    /**
     * Both sendMessage and setOp print with System.out.println, so both land here once System.out
     * is swapped.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Without this, a file left by an earlier test, such as one with enable: false, would be
        // read on load instead of the defaults.
        Files.deleteIfExists(configFile);
        // Autoflush and UTF-8, matching the decoding in the helpers, so the § colour sign comes
        // back intact.
        System.setOut(new PrintStream(printed, true, UTF_8));
        // The constructor also makes this server the one Bukkit.getServer returns.
        server = new Server();
        server.loadPlugin();
    }

    @AfterEach
    void restore() {
        System.setOut(console);
    }

    private String run(String line) {
        return as(server.getConsoleSender(), line);
    }

    private String as(CommandSender sender, String line) {
        // Clearing first makes the result hold only this command's output.
        printed.reset();
        server.dispatchCommand(sender, line);
        return printed.toString(UTF_8);
    }

    private String join(String name) {
        printed.reset();
        // A name that has joined before maps to the same Player, and the join event fires again,
        // which is how the tests rejoin.
        server.join(name);
        return printed.toString(UTF_8);
    }

    @Test
    void startWritesConfigWithDefaults() throws Exception {
        // The whole file is compared, so the default keys, their order and the block style of the
        // dump are all checked.
        assertEquals("enable: true\nmessage: '&aYou have been opped on join!'\n", Files.readString(configFile));
    }

    @Test
    void listedPlayerIsOppedOnJoinAndNobodyElse() {
        // Nobody is listed yet, so the join prints nothing at all.
        assertEquals("", join("Alice"));
        run("joinop add Alice");
        // The op line from setOp comes before the join message, and the & colour code has been
        // turned into §.
        assertEquals("Alice is op now\n[Alice] §aYou have been opped on join!\n", join("Alice"));
        assertTrue(server.getPlayer("Alice").isOp());
    }

    @Test
    void repliesToMissingOrUnknownArgumentAndToSenderWithoutPermission() {
        assertEquals("[CONSOLE] §c/joinop <enable/disable/reload/setmsg/add/remove>\n", run("joinop"));
        assertEquals("[CONSOLE] §cInvalid arguement foo\n", run("joinop foo"));
        join("Bob");
        // Bob is not op, and a sender's permission check here is just its op flag, so he is
        // refused.
        assertEquals("[Bob] §cYou do not have access to that command.\n", as(server.getPlayer("Bob"), "joinop enable"));
    }

    @Test
    void disableAndEnableAreSavedAndJoinsFollowThem() throws Exception {
        join("Alice");
        run("joinop add Alice");
        assertTrue(run("joinop disable").contains("Successfully disabled"));
        assertTrue(Files.readString(configFile).contains("enable: false"));
        assertEquals("", join("Alice"));
        run("joinop enable");
        assertTrue(Files.readString(configFile).contains("enable: true"));
        assertTrue(join("Alice").contains("Alice is op now"));
    }

    @Test
    void reloadPicksUpAnEditOfTheFile() throws Exception {
        join("Alice");
        run("joinop add Alice");
        // Editing the file by hand does not affect the loaded settings until reload.
        Files.writeString(configFile, "enable: true\nmessage: '&eEdited'\n");
        assertTrue(run("joinop reload").contains("Configuration file has been reloaded"));
        assertTrue(Files.readString(configFile).contains("&eEdited"));
        assertTrue(join("Alice").contains("[Alice] §eEdited"));
    }

    @Test
    void setmsgSetsTheJoinMessage() {
        join("Alice");
        run("joinop add Alice");
        // Join checks below expect a space after 'there', so each word of the message is kept with
        // a space after it.
        assertTrue(run("joinop setmsg &bHi there").contains("[CONSOLE] §bHi there §9is now the message"));
        assertTrue(join("Alice").contains("[Alice] §bHi there \n"));
        assertTrue(run("joinop setmsg").contains("Please specify a message to be sent!"));
    }

    @Test
    void addPutsAnOnlinePlayerOnTheList() {
        join("Alice");
        Player bob = server.join("Bob");
        bob.setOp(true);
        // The lower-case name still finds Alice because lookups ignore case, and replies use her
        // stored name.
        String added = as(bob, "joinop add alice");
        assertTrue(added.contains("[Alice] §aYou will now be opped when you join!"));
        assertTrue(added.contains("[Bob] §aOperation completed successfully! Alice will be opped"));
        // Adding yourself gets a different reply wording than adding someone else.
        assertTrue(as(bob, "joinop add Bob").contains("[Bob] §aOperation completed successfully! You will be opped"));
        assertTrue(run("joinop add Nobody").contains("Nobody§c is not a valid player."));
        assertTrue(run("joinop add Alice").contains("Alice§c is already on the list"));
        assertTrue(run("joinop add Alice Bob").contains("Too many arguments!"));
    }

    @Test
    void removeTakesAListedPlayerOffAndDeopsThem() {
        join("Alice");
        join("Bob");
        run("joinop add Alice");
        // Alice is listed, so this rejoin ops her; the reference is kept to check her op flag
        // after removal.
        Player alice = server.join("Alice");
        assertTrue(run("joinop remove Alice").contains("[Alice] §cYou will no longer be opped on join!"));
        assertFalse(alice.isOp());
        assertEquals("", join("Alice"));
        // Bob is online but was never added.
        assertTrue(run("joinop remove Bob").contains("Bob is not on the list!"));
    }
}
