/*
 * Checks sensing and global sense with scripted input: glowing team colours, world billboards and
 * the info panel, chat pages of nearby entities, watching an entity in spectator mode and the
 * return to the saved spot. lines flattens single script lines and arrays such as SENSE into one
 * argument list for Host.run. has, first and view read the printed lines, and view reduces a
 * player status line to its yaw and pitch so facing can be compared before and after a watch.
 * Entity ids follow spawn order after the player, #1.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J10 sense, J11 global sense (pages, watch, return), J21 the target and page commands. */
class SenseTest {
    /**
     * Opens the text ability bar with B, types the phrase and confirms it.
     */
    private static final String[] SENSE = {"key B", "type sense", "key ENTER"};
    private static final String GLOBAL = Host.say("global sense");
    /**
     * Two Shift presses one tick apart, ending with Shift held.
     */
    private static final String[] DOUBLE_SHIFT = {"hold SHIFT", "tick", "release SHIFT", "tick", "hold SHIFT", "tick"};

    private static String[] lines(Object... parts) {
        // Parts must be String or String[]; any other type fails the String cast.
        return java.util.Arrays.stream(parts)
                .flatMap(p -> p instanceof String[] a ? java.util.Arrays.stream(a) : java.util.stream.Stream.of((String) p))
                .toArray(String[]::new);
    }

    /** Whether some printed line starts with the prefix and contains the text. */
    private static boolean has(String out, String prefix, String text) {
        return out.lines().anyMatch(l -> l.startsWith(prefix) && l.contains(text));
    }

    private static String first(String out, String prefix) {
        // Gives an empty string when no line has the prefix.
        return out.lines().filter(l -> l.startsWith(prefix)).findFirst().orElse("");
    }

    private static String view(String playerLine) {
        // A line without yaw and pitch does not match and comes back unchanged.
        return playerLine.replaceAll(".*(yaw \\S+ pitch \\S+).*", "$1");
    }

    @Test
    void senseGlowsByTeamShowsBillboardsAndPanelThenTurnsOff() throws Exception {
        // Spawns cow #2, zombie #3, ender dragon #4, player #5 and cow #6 40 blocks away, which
        // the player looks at before SENSE turns sensing on and a second SENSE turns it off.
        String out = Host.run(lines("spawn cow -3 64 3", "spawn zombie 3 64 3", "spawn ender_dragon 0 64 -15",
                "spawn player -5 64 0", "spawn cow 5 64 40", "look 5 65 40", SENSE, "tick 20", "status", "frame",
                "tick", SENSE, "tick 12", "status"));
        assertTrue(out.contains("[bar] Sensing Enabled"), out);
        // Cut before the first frame, so only the status printed while sensing is on.
        String on = out.substring(0, out.indexOf("[fov]"));
        assertTrue(Host.line(on, "#2 ").contains("effects [Glowing") && Host.line(on, "#2 ").contains("team voicemod_green "), out);
        assertTrue(Host.line(on, "#3 ").contains("effects [Glowing") && Host.line(on, "#3 ").contains("team voicemod_red "), out);
        assertTrue(Host.line(on, "#4 ").contains("team voicemod_purple "), out);
        assertTrue(Host.line(on, "#5 ").contains("team voicemod_aqua "), out);
        // Cows are green, the zombie red, the dragon purple and the other player aqua.
        assertTrue(Host.line(on, "#6 ").contains("team voicemod_green "), out);
        // Billboard within 20 blocks, none for the cow 40 blocks away; the panel shows that cow instead.
        assertTrue(has(out, "[world]", "Zombie") && has(out, "[world]", "20/20"), out);
        assertFalse(has(out, "[world]", " 40.00 "), out);
        for (String row : new String[] {"Cow", "Health", "10/10", "Distance: 40m", "Type: Passive", "Armor: None", "Effects"}) {
            assertTrue(has(out, "[draw]", row), row + "\n" + out);
        }
        assertTrue(out.contains("[bar] Sensing Disabled"), out);
        String off = out.substring(out.indexOf("[bar] Sensing Disabled"));
        for (int id = 2; id <= 6; id++) {
            // After sensing is off, each of ids 2 to 6 has no effects and no team.
            assertTrue(Host.line(off, "#" + id + " ").contains("effects [] ") && Host.line(off, "#" + id + " ").contains("team - "), out);
        }
    }

    @Test
    void globalSenseListsPagesNearestFirstAndWraps() throws Exception {
        // Zombie #3 at (3, 64, 3) is about 4.24 blocks away and shows as 4m, ahead of cow #2 at
        // 5m; the dragon and the other player are on other pages.
        String out = Host.run(lines("spawn cow 0 64 5", "spawn zombie 3 64 3", "spawn ender_dragon 0 64 -15",
                "spawn player -5 64 0", GLOBAL, "chatclick 6 2", "chatclick 6 1"));
        assertTrue(out.contains("[chat 2]   GLOBAL SENSE  »  Mobs  (2)"), out);
        assertTrue(Host.line(out, "[chat 4]").contains("Zombie  [3 64 3]  4m"), out);
        assertTrue(Host.line(out, "[chat 5]").contains("Cow  [0 64 5]  5m"), out);
        // The page shown as 1/3 is index 0, so Next runs the command with index 1.
        assertEquals("[chat 6]   ◀ Prev     1/3     Next ▶", Host.line(out, "[chat 6]"), out);
        // Next runs page 1 (Players): only the other player.
        assertTrue(out.contains("[click] /deathability_sense 1"), out);
        assertTrue(out.contains("[chat 8]   GLOBAL SENSE  »  Players  (1)"), out);
        assertTrue(Host.line(out, "[chat 10]").contains("Steve  [-5 64 0]  5m"), out);
        assertTrue(Host.line(out, "[chat 11]").contains("2/3"), out);
        // Prev from page 0 wraps to the Bosses page: only the dragon.
        assertTrue(out.contains("[click] /deathability_sense 2"), out);
        assertTrue(out.contains("[chat 13]   GLOBAL SENSE  »  Bosses  (1)"), out);
        assertTrue(Host.line(out, "[chat 15]").contains("Ender Dragon  [0 64 -15]  15m"), out);
        assertTrue(Host.line(out, "[chat 16]").contains("3/3"), out);
    }

    @Test
    void watchedMobDiesAndPlayerReturnsAfterTwoSeconds() throws Exception {
        // Status is taken before the watch, while watching, after die and after 40 more ticks.
        String out = Host.run(lines("spawn zombie 3 64 3", "look 10 65 5", "status", GLOBAL, "chatclick 4", "status",
                Host.say("die"), "status", "tick 40", "status"));
        String home = first(out, "player #1");
        assertTrue(out.contains("[click] /voicemod_target 2"), out);
        assertTrue(out.contains("Watching Zombie (look only)"), out);
        String watching = out.substring(out.indexOf("Watching Zombie"));
        String p = first(watching, "player #1");
        // Beside the zombie (2.1 blocks out towards the player) and 0.75 above its head.
        assertTrue(p.startsWith("player #1 spectator at 1.52 66.70 1.52") && p.contains("Night Vision"), out);
        // The player's client faces the zombie from there.
        assertEquals("yaw -45.0 pitch 57.2", view(p), out);
        assertTrue(out.contains("[death] Zombie #2") && out.contains("[bar] Returning in 2 seconds..."), out);
        String after = out.substring(out.indexOf("[bar] Returning"));
        // Right after the countdown starts, the player is still a spectator.
        assertTrue(first(after, "player #1").startsWith("player #1 spectator"), "not 2 s yet\n" + out);
        assertTrue(after.contains("Returned to your previous position."), out);
        String back = Host.line(out, "player #1");
        assertTrue(back.startsWith("player #1 survival at 0.00 64.00 0.00"), out);
        // The facing saved before the watch comes back after the return.
        assertEquals(view(home), view(back), out);
        assertTrue(back.contains("effects []"), out);
    }

    @Test
    void dieOnAnAlreadyDeadWatchedMobNeitherPlaysEffectsNorPutsOffTheReturn() throws Exception {
        // The zombie is killed by die everyone, and die is then aimed at the dead watched mob.
        String out = Host.run(lines("spawn zombie 3 64 3", GLOBAL, "chatclick 4", Host.say("die everyone"),
                Host.say("die"), "tick 30", "status"));
        // Counts with split limit -1: exactly one flash and one countdown, from the first kill.
        assertEquals(1, out.split("center_flash", -1).length - 1, out);
        assertEquals(1, out.split("Returning in 2 seconds", -1).length - 1, out);
        assertTrue(out.contains("Returned to your previous position."), out);
    }

    @Test
    void watchHoldsPlayerKeepsFirstHomeAndDoubleShiftReturns() throws Exception {
        String out = Host.run(lines("spawn zombie 3 64 3", "spawn cow 0 64 5", "look 10 65 5", "status", GLOBAL,
                "chatclick 4", "pos 10 64 10", "tick", "status", "chatclick 5",
                // Two taps more than 450 ms apart do not return.
                "hold SHIFT", "tick", "release SHIFT", "tick 10", "hold SHIFT", "tick", "release SHIFT", "tick", "status", "tick 10",
                DOUBLE_SHIFT, "status"));
        String home = first(out, "player #1");
        String locked = out.substring(out.indexOf("Watching Zombie"));
        // The pos step does not shift the player off the watch spot.
        assertTrue(first(locked, "player #1").startsWith("player #1 spectator at 1.52 66.70 1.52"), "watch lock\n" + out);
        assertTrue(out.contains("[click] /voicemod_target 3") && out.contains("Watching Cow"), out);
        String second = out.substring(out.indexOf("Watching Cow"));
        assertTrue(first(second, "player #1").startsWith("player #1 spectator"), "slow taps\n" + out);
        // Exactly one return message appears after switching to the cow, from the double tap.
        assertEquals(1, second.split("Returned to your previous position.", -1).length - 1, out);
        String back = Host.line(out, "player #1");
        assertTrue(back.startsWith("player #1 survival at 0.00 64.00 0.00") && back.contains("effects []"), out);
        // Switching from the zombie to the cow keeps the first saved spot, so the player comes
        // back to 0, 64, 0 with the same facing.
        assertEquals(view(home), view(back), out);
    }

    @Test
    void targetAndPageCommandsRefuseBadInput() throws Exception {
        // With senseRadiusMax 20, zombie #2 at 30 blocks is out of range, while dragon #3 at 15 is
        // in range.
        Path dir = Host.gameDir("senseRadiusMax=20");
        String out = Host.run(dir, "spawn zombie 0 64 30", "spawn ender_dragon 0 64 -15", "chat /voicemod_target 999",
                "chat /voicemod_target 2", "status", "chat /deathability_sense 3", "chat /deathability_sense 2");
        assertTrue(out.contains("] Target not found."), out);
        assertTrue(out.contains("] Target is outside sense range (20m)."), out);
        // The refused target command leaves the player in survival at home.
        assertTrue(Host.line(out, "player #1").startsWith("player #1 survival at 0.00 64.00 0.00"), out);
        // Page indexes run 0 to 2, so page 3 is refused with an error naming both numbers.
        assertTrue(has(out, "[error]", "2, found 3"), out);
        // The refused page printed nothing, so only the valid page 2 shows a GLOBAL SENSE header.
        assertEquals(1, out.split("GLOBAL SENSE", -1).length - 1, out);
        assertTrue(out.contains("GLOBAL SENSE  »  Bosses  (1)") && has(out, "[chat", "Ender Dragon  [0 64 -15]"), out);
    }
}
