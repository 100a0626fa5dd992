/*
 * Launches the host and checks the mod's startup log and its default config. The remaining tests
 * cover the text ability bar: its drawing, the delay before a typed phrase fires, unknown and
 * empty phrases, Escape, movement freezing and dragging by the grip.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** J1 and J3: the start loads the mod; the text ability bar runs a typed phrase. */
class LaunchTest {
    @Test
    void startLoadsTheModAndWritesDefaults() throws Exception {
        Path dir = Host.gameDir();
        // No lines are typed, so the host only receives "quit" and the output covers startup
        // alone.
        String out = Host.run(dir);
        assertTrue(out.contains("[load] constructed voicemod"), out);
        assertTrue(out.contains("[load] channel voicemod:main with 19 messages"), out);
        assertTrue(out.contains("[load] key key.voicemod.push_to_talk V"), out);
        assertTrue(out.contains("[load] key key.voicemod.text_ability B"), out);
        assertTrue(out.contains("[load] client setup done"), out);
        assertTrue(out.contains("ready"), out);
        assertEquals("256", Host.config(dir).getProperty("senseRadiusMax"));
    }

    @Test
    void typedPhraseFiresAfterTheAimDelay() throws Exception {
        // The status before tick 12 must still show the zombie alive after Enter, so the kill
        // waits for the aim delay.
        String out = Host.run("spawn zombie 0 64 5", "look 0 65 5", "key B", "type die", "frame", "key ENTER",
                "status", "tick 12", "status");
        assertTrue(out.contains("[draw] 114 33 Text-To-Speech"), out);
        assertTrue(out.contains("[draw] 108 48 die"), out);
        assertTrue(out.indexOf("alive true") < out.indexOf("[bar] Ability: \"die\""), out);
        assertTrue(out.contains("[bar] DIE\n[death] Zombie #2\n[particles]"), out);
        assertTrue(out.contains("[death] Zombie #2"), out);
        assertTrue(Host.line(out, "#2 ").contains("alive false"), out);
    }

    @Test
    void unknownAndEmptyPhrases() throws Exception {
        // The first Enter submits an empty bar and must print nothing, so the only chat line,
        // numbered 1, belongs to "fly".
        String out = Host.run("key B", "key ENTER", "tick 12", "type fly", "key ENTER", "tick 12");
        assertTrue(out.contains("ready\n[chat 1] Unknown ability \u2014 try die, sense, danger sense..."), out);
        assertFalse(out.contains("[chat 2]") || out.contains("[bar]"), out);
    }

    @Test
    void theToggleKeyTypesIntoTheBarOnceItHasOpened() throws Exception {
        // After B opens the bar, typing "blade" must keep its leading b rather than read it as the
        // toggle key again.
        String out = Host.run("key B", "tick 5", "type blade", "frame");
        assertTrue(out.contains("[draw] 108 48 blade\n"), out);
    }

    @Test
    void escapeClosesTheBarWithoutPausing() throws Exception {
        // The first Escape only closes the bar. The second, ten ticks later, opens the game menu,
        // which must appear exactly once.
        String out = Host.run("key B", "key ESCAPE", "frame", "tick 10", "key ESCAPE");
        assertFalse(out.contains("Text-To-Speech"), out);
        assertEquals(1, out.split("\\[screen] Game Menu", -1).length - 1, out);
        assertTrue(out.indexOf("[fov]") < out.indexOf("[screen] Game Menu"), out);
    }

    @Test
    void movementIsFrozenWhileTheBarIsOpenOrAiming() throws Exception {
        String out = Host.run("hold SHIFT", "tick", "status", "key B", "status", "type die", "key ENTER",
                "status");
        // Holding Shift shows sneak true before the bar opens, and sneak must read false while the
        // bar is open and again while aiming after Enter.
        String[] players = out.lines().filter(l -> l.startsWith("player #1")).toArray(String[]::new);
        assertTrue(players[0].endsWith("sneak true"), out);
        assertTrue(players[1].endsWith("sneak false"), out);
        assertTrue(players[2].endsWith("sneak false"), out);
    }

    @Test
    void draggingTheGripMovesTheBarAndSavesOnRelease() throws Exception {
        Path dir = Host.gameDir();
        // The drag moves the mouse by (100, 100), so the title's draw point goes from (114, 33) to
        // (214, 133). The saved corner (200, 128) keeps the same 14 and 5 offset from it.
        String out = Host.run(dir, "key B", "mouse 104 32", "press", "drag 204 132", "frame", "release");
        assertTrue(out.contains("[draw] 214 133 Text-To-Speech"), out);
        Properties p = Host.config(dir);
        assertEquals("200", p.getProperty("textBarHudX"));
        assertEquals("128", p.getProperty("textBarHudY"));
    }
}
