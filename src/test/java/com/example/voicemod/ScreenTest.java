/*
 * Checks the help screen and the HUD layout editor it opens, by clicking rows at fixed screen
 * positions and matching the drawn lines and the saved config. CONFIGS opens the screen and brings
 * the config rows into view, MOVE_HUD then clicks the Move HUD row, and click turns a point into a
 * move, press and release. after cuts the output at the last occurrence of a marker; the tests use
 * the last "[fov]" line to read what the final frame drew. Values are checked both on screen and
 * in Host.config afterwards.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** J19: the /help deathability screen and its config rows. J20: the HUD layout editor it opens. */
class ScreenTest {
    /** Opens the help screen, scrolls to CONFIGS, expands it and scrolls to the end, where the rows sit at
     *  Kill Radius 58, Max Death Marks 77, Voice Match Strictness 115, TTS Aim Delay 134, Move HUD 210. */
    private static final String CONFIGS = String.join("\n", "chat /help deathability", "frame", "scroll -10",
            "frame", "mouse 40 214", "press", "release", "frame", "scroll -20", "frame");
    /**
     * The click at y 212 falls on the Move HUD row, which sits at 210 once CONFIGS has run.
     */
    private static final String MOVE_HUD = String.join("\n", CONFIGS, "mouse 100 212", "press", "release", "frame");

    private static String click(int x, int y) {
        return String.join("\n", "mouse " + x + " " + y, "press", "release");
    }

    /** The output printed after the given marker's last occurrence. */
    private static String after(String out, String marker) {
        // The result begins with the marker itself; a marker that never appears gives -1, and
        // substring then throws StringIndexOutOfBoundsException.
        return out.substring(out.lastIndexOf(marker));
    }

    @Test
    void helpScreenExpandsHeadersAndEditsAConfig() throws Exception {
        Path dir = Host.gameDir("killRadiusMax=40");
        // Expands the DIE header, opens CONFIGS, types 500 into the Kill Radius value, confirms
        // with Enter, then clicks the Enable Death Effects row.
        String out = Host.run(dir, "chat /help deathability", "frame", click(40, 64), "frame", "scroll -10", "frame",
                click(40, 218), "frame", "scroll -20", "frame", click(100, 60), "type 500", "key ENTER",
                click(100, 155), "frame");
        assertTrue(out.contains("[screen] Death Ability  •  Abilities & Configs"), out);
        assertTrue(out.contains("[draw] 48 64 DIE\n"), out);
        assertTrue(out.contains("[draw] 48 88 DIE EVERYONE\n"), out);
        assertTrue(out.contains("Click to expand  •  Click a number then type"), out);
        assertTrue(out.contains("[draw] 40 81 Say: \"die\"\n"), out);
        // Expanding DIE pushes DIE EVERYONE down from 88 to 124.
        assertTrue(out.contains("[draw] 48 124 DIE EVERYONE\n"), out);
        assertTrue(out.contains("[draw] 48 218 CONFIGS\n"), out);
        String last = after(out, "[fov]");
        // The typed 500 is capped at the stated max and shown and saved as 100.
        assertTrue(last.contains("[draw] 44 58 Kill Radius (max, up to 100)\n[draw] 428 58 100\n"), out);
        assertTrue(last.contains("[draw] 44 153 Enable Death Effects\n[draw] 428 153 OFF\n"), out);
        Properties cfg = Host.config(dir);
        assertEquals("100", cfg.getProperty("killRadiusMax"), out);
        assertEquals("false", cfg.getProperty("enableDeathEffects"), out);
    }

    @Test
    void editKeepsFourDigitsEmptyEnterKeepsAndEscapeCancels() throws Exception {
        Path dir = Host.gameDir("maxDeathMarks=7", "voiceStrictness=50");
        // Enter with nothing typed keeps Max Death Marks at 7; six typed digits into TTS Aim Delay
        // keep four; the typed 7 into Voice Match Strictness is dropped by Escape; only the second
        // Escape closes the screen.
        String out = Host.run(dir, CONFIGS, click(100, 79), "key ENTER", click(100, 136), "type 123456", "frame",
                "key ENTER", click(100, 117), "type 7", "key ESCAPE", "frame", "key ESCAPE");
        // Values are right-aligned on x 446 at 6 pixels a character: "1234_" starts at 446 − 30 =
        // 416, "1234" at 422, "50" at 434 and "7" at 440.
        assertTrue(out.contains("[draw] 416 134 1234_\n"), out);
        String afterEsc = after(out, "[fov]");
        assertTrue(afterEsc.contains("[draw] 440 77 7\n"), out);
        assertTrue(afterEsc.contains("[draw] 422 134 1234\n"), out);
        assertTrue(afterEsc.contains("[draw] 434 115 50\n"), out);
        // The first Escape, while an edit is open, must not close the screen.
        assertFalse(out.substring(0, out.lastIndexOf("[fov]")).contains("[screen] closed"), out);
        assertTrue(afterEsc.contains("[screen] closed"), out);
        Properties cfg = Host.config(dir);
        assertEquals("1234", cfg.getProperty("textAbilityAimDelayMs"), out);
        assertEquals("7", cfg.getProperty("maxDeathMarks"), out);
        assertEquals("50", cfg.getProperty("voiceStrictness"), out);
    }

    @Test
    void moveHudDragsABoxAndConfirmSavesIt() throws Exception {
        Path dir = Host.gameDir();
        // Dragging from (20, 10) to (120, 50) moves the status box by (100, 40), from 6, 6 to 106,
        // 46; the click at (400, 18) confirms before Escape.
        String out = Host.run(dir, MOVE_HUD, "mouse 20 10", "press", "drag 120 50", "release", "frame",
                click(400, 18), "key ESCAPE", "frame");
        assertTrue(out.contains("[screen] Move HUD"), out);
        // In the editor the box label sits 5 right and 7 down from the box, here at 106, 46.
        assertTrue(out.contains("[draw] 111 53 DEATH ABILITY\n"), out);
        assertTrue(after(out, "[screen] Move HUD").contains("[screen] Death Ability  •  Abilities & Configs"), out);
        Properties cfg = Host.config(dir);
        assertEquals("106", cfg.getProperty("statusHudX"), out);
        assertEquals("46", cfg.getProperty("statusHudY"), out);
        // Back on the HUD, the status panel text is 5 right and 5 down from the saved 106, 46.
        assertTrue(after(out, "[fov]").contains("[draw] 111 51 DEATH ABILITY  OFF\n"), out);
    }

    @Test
    void resetStacksBoxesDragsStayOnScreenAndEscapeSaves() throws Exception {
        Path dir = Host.gameDir("dangerHudX=200", "dangerHudY=100", "deathMarkHudX=250", "deathMarkHudY=180");
        // The click at (400, 40) resets the layout; the status box is then dragged far past the
        // corner and the danger box past the top left.
        String out = Host.run(dir, MOVE_HUD, click(400, 40), "frame", "mouse 20 10", "press", "drag 900 900",
                "release", "mouse 20 40", "press", "drag 5 5", "release", "frame", "key ESCAPE");
        // Taking the second-to-last "[fov]" as the start keeps only the frame drawn right after
        // the reset.
        String reset = out.substring(out.lastIndexOf("[fov]", out.lastIndexOf("[fov]") - 1), out.lastIndexOf("[fov]"));
        assertTrue(reset.contains("[draw] 11 13 DEATH ABILITY\n"), out);
        assertTrue(reset.contains("[draw] 11 39 DANGER SENSE\n"), out);
        // After the reset the labels stack 26 apart, at 13, 39 and 65, which puts the boxes at y
        // 6, 32 and 58.
        assertTrue(reset.contains("[draw] 11 65 DEATH MARK\n"), out);
        String dragged = after(out, "[fov]");
        assertTrue(dragged.contains("[draw] 335 255 DEATH ABILITY\n"), out);
        // The danger box, moved by (−15, −35) from 6, 32, is held at 0, 0, so its label shows at
        // 5, 7.
        assertTrue(dragged.contains("[draw] 5 7 DANGER SENSE\n"), out);
        assertTrue(dragged.contains("[screen] Death Ability  •  Abilities & Configs"), out);
        Properties cfg = Host.config(dir);
        assertEquals("330", cfg.getProperty("statusHudX"), out);
        // The drag to (900, 900) leaves the status box at 330, 248, still on screen.
        assertEquals("248", cfg.getProperty("statusHudY"), out);
        assertEquals("0", cfg.getProperty("dangerHudX"), out);
        assertEquals("0", cfg.getProperty("dangerHudY"), out);
        assertEquals("6", cfg.getProperty("deathMarkHudX"), out);
        assertEquals("58", cfg.getProperty("deathMarkHudY"), out);
    }
}
