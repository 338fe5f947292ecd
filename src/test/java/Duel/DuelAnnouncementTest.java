/*
 * Drives the plug-in through a ConsoleServer by typing console lines and reading its log, covering
 * the onefall broadcast schedule, how a participant's death ends a match, and the refusals. Each
 * test first empties DuelAnnouncement's static match state, which would otherwise carry over from
 * an earlier test, then starts a fresh server where op ref and players red and blue join.
 */
package Duel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsolePlayer;
import console.ConsoleServer;
import java.util.List;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in as the stand-in server loads it from plugin.yml, and reads what the server prints. */
class DuelAnnouncementTest
{
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception
    {
        DuelAnnouncement.matching.clear();
        DuelAnnouncement.ismatching1 = null;
        DuelAnnouncement.ismatching2 = null;
        server = new ConsoleServer();
        for (String line : new String[] {"join ref op", "join red", "join blue"}) {
            server.run(line);
        }
    }

    private List<String> broadcasts()
    {
        // Only broadcasts get the "[tick N]" stamp; each player's own copy of one starts with "[to
        // " and is left out.
        return server.log.stream().filter(line -> line.startsWith("[tick ")).toList();
    }

    @Test
    void onefallAnnouncesTheMatchAtItsTicks() throws Exception
    {
        server.run("ref /onefall red blue");
        assertTrue(server.log.contains("[to ref] §8Match with §bred§8 and §bblue"));
        // At tick 0 only the opening line is broadcast; the rest come later, at the ticks the
        // command scheduled them for.
        assertEquals(List.of("[tick 0] §5§l{§4§lMWE§5§l} §c§lThe following match is scheduled for a One-Fall"), broadcasts());

        server.run("wait 1460");
        List<String> lines = broadcasts();
        // substring(6, ...) cuts the tick out of "[tick N]", so "[tick 500] ..." gives "500";
        // ticks 500 and 800 each carry a heading line and then a name line.
        assertEquals(List.of("0", "200", "400", "500", "500", "800", "800", "1200", "1400", "1420", "1440", "1460"),
                lines.stream().map(line -> line.substring(6, line.indexOf(']'))).toList());
        assertTrue(lines.get(3).endsWith("Introducing first:") && lines.get(4).endsWith("red"));
        assertTrue(lines.get(5).endsWith("And their opponent:") && lines.get(6).endsWith("blue"));
        assertTrue(lines.get(11).endsWith("DING DING DING"));
        // The stub PluginCommand prints the usage only when onCommand returns false, so its
        // absence means the command succeeded.
        assertFalse(server.log.contains("[to ref] /onefall <player> <player2>"));
    }

    @Test
    void aParticipantsDeathEndsTheMatchOnce() throws Exception
    {
        server.run("ref /onefall red blue");
        ConsolePlayer red = server.getPlayer("red");
        red.setLevel(5);
        red.setExp(0.5f);
        server.run("give red sword");
        server.run("ref /onefall red green");
        // A death outside the match keeps the stub's default message.
        assertEquals("ref died", server.die("ref").getDeathMessage());
        PlayerDeathEvent death = server.die("red");
        // red's death clears its message, drops, level, experience and inventory.
        assertNull(death.getDeathMessage());
        assertEquals(List.of(0, 0f, List.of(), List.of()), List.of(red.level, red.exp, red.items, death.getDrops()));

        // With the match over, blue dies like anyone else: the message and drops stay, and the
        // inventory is left as it was.
        server.run("give blue bow");
        death = server.die("blue");
        assertEquals("blue died", death.getDeathMessage());
        assertEquals(List.of("bow"), death.getDrops());
        assertEquals(List.of("bow"), server.getPlayer("blue").items);
        assertEquals(1, broadcasts().stream().filter(line -> line.endsWith("§c§lMatch end!")).count());
    }

    @Test
    void onefallRefusesWhatItCannotSchedule() throws Exception
    {
        for (String line : new String[] {"join fan", "/onefall red ref", "fan /onefall red ref", "ref /onefall red", "ref /onefall red green"}) {
            server.run(line);
        }
        assertTrue(server.log.containsAll(List.of("[to console] §cYou're not a player!",
                "[to ref] §5§l{§4§lMWE§5§l} §c§lInsuficient arguments. Use: /onefall <player> <player2>",
                "[to ref] §5§l{§4§lMWE§5§l} §c§lPlayer  red orgreen not online.")));
        // fan is no op and gets only the usage line, which the stub prints when onCommand returns
        // false.
        assertEquals(List.of("[to fan] /onefall <player> <player2>"), server.log.stream().filter(line -> line.startsWith("[to fan]")).toList());
        assertEquals(List.of(), broadcasts());
        assertEquals(List.of(), DuelAnnouncement.matching);

        // ref, an online op, can be scheduled; after that the next onefall is refused and only one
        // broadcast exists.
        server.run("ref /onefall red ref");
        server.run("ref /onefall red blue");
        assertTrue(server.log.contains("[to ref] §5§l{§4§lMWE§5§l} §c§lA match is already ocurring!"));
        assertEquals(1, broadcasts().size());
    }
}
