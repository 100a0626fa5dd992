/*
 * Checks the radius adjuster and the HUD panels by feeding scripted input lines to Host.run and
 * matching the printed output and the saved config. say turns an ability phrase into script lines,
 * and indicators collects each radius label and value, in print order, from that output. Tests
 * that need starting settings seed a game folder with Host.gameDir, pass it to Host.run and read
 * it back afterwards with Host.config. Drawn positions are asserted as exact "[draw] x y text"
 * lines.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J17: Shift+scroll radii and Ctrl+Shift target cycling. J18: the HUD status, Danger Sense and Death Mark panels. */
class RadiusHudTest {
    /**
     * Two spaces sit between "Radius:" and the number; "Adjusting Kill Radius:  25m" gives group 1
     * "Kill" and group 2 "25".
     */
    private static final Pattern TARGET = Pattern.compile("Adjusting (.+) Radius:  (\\d+)m");

    /** A phrase typed into the text ability bar (several host lines in one). */
    private static String say(String phrase) {
        // Releasing both modifiers first means a SHIFT or CONTROL held by earlier script steps is
        // up while the phrase is typed.
        return String.join("\n", "release SHIFT", "release CONTROL", Host.say(phrase));
    }

    /** "Label value" of each radius indicator drawn, in order. */
    private static List<String> indicators(String out) {
        List<String> found = new ArrayList<>();
        Matcher m = TARGET.matcher(out);
        while (m.find()) found.add(m.group(1) + " " + m.group(2));
        return found;
    }

    @Test
    void shiftScrollRaisesKillRadiusInsteadOfTheHotbar() throws Exception {
        // Only the first scroll happens with Shift held; the second, after the release, is an
        // ordinary hotbar scroll.
        String out = Host.run("hold SHIFT", "scroll 1", "frame", "release SHIFT", "scroll 1");
        // One shifted notch up from the starting kill radius reads 25m.
        assertTrue(out.contains("Adjusting Kill Radius:  25m"), out);
        assertTrue(Host.line(out, "[draw] ").contains(" max 100 "), out);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
        // count of "[hotbar]" marks: one, from the unshifted scroll.
        assertEquals(1, out.split("\\[hotbar]", -1).length - 1, out);
        assertTrue(out.indexOf("[hotbar] slot 8") > out.indexOf("Adjusting Kill"), out);
    }

    @Test
    void killRadiusStaysBetweenTwentyAndItsMaxAndIsNotSaved() throws Exception {
        Path dir = Host.gameDir("killRadiusMax=30");
        // The downward notch stops at the floor 20, and the three upward notches stop at the
        // configured max 30, so the indicators read Kill 20 and then Kill 30.
        String out = Host.run(dir, "hold SHIFT", "scroll -1", "frame", "scroll 1", "scroll 1", "scroll 1", "frame");
        assertEquals(List.of("Kill 20", "Kill 30"), indicators(out), out);
        assertTrue(Host.line(out, "[draw] ").contains(" max 30 "), out);
        Properties cfg = Host.config(dir);
        assertEquals("30", cfg.getProperty("killRadiusMax"), out);
        assertEquals("80", cfg.getProperty("senseRadiusCurrent"), out);
        // Besides killRadiusMax, no key starting with killRadius may be written, so the current
        // kill radius is not saved.
        assertTrue(cfg.stringPropertyNames().stream().noneMatch(k -> k.startsWith("killRadius") && !k.equals("killRadiusMax")), cfg + "\n" + out);
    }

    @Test
    void modeRadiiStepBySixteenAndAreSavedAtOnce() throws Exception {
        Path dir = Host.gameDir();
        // Each mode is switched on, drawn once, then raised by one shifted notch and drawn again.
        String out = Host.run(dir, say("danger sense"), "frame", "hold SHIFT", "scroll 1", "frame",
                say("death mark"), "frame", "hold SHIFT", "scroll 1", "frame",
                say("sense"), "frame", "hold SHIFT", "scroll 1", "frame");
        // Each notch adds 16: Danger Sense 80 to 96, Death Mark 64 to 80, Sense 80 to 96.
        assertEquals(List.of("Danger Sense 80", "Danger Sense 96", "Death Mark 64", "Death Mark 80", "Sense 80", "Sense 96"),
                indicators(out), out);
        assertTrue(out.contains("Danger 96m / Mark 80m"), out);
        Properties cfg = Host.config(dir);
        assertEquals("96", cfg.getProperty("senseRadiusCurrent"), out);
        assertEquals("96", cfg.getProperty("dangerSenseRadiusCurrent"), out);
        assertEquals("80", cfg.getProperty("deathMarkRadiusCurrent"), out);
    }

    @Test
    void ctrlShiftCyclesOnlyThroughModesThatAreOn() throws Exception {
        // Shift stays held after the cycle; the next say releases it.
        String cycle = String.join("\n", "hold SHIFT", "hold CONTROL", "tick", "frame", "release CONTROL", "tick");
        String out = Host.run(say("sense"), "frame", cycle, cycle,
                say("death mark"), "frame", cycle, cycle, cycle);
        List<String> labels = indicators(out).stream().map(s -> s.replaceAll(" \\d+$", "")).toList();
        // Danger Sense is never switched on and never appears; with only Sense on the cycle runs
        // Kill, Sense, and once Death Mark is on it runs Kill, Sense, Death Mark.
        assertEquals(List.of("Sense", "Kill", "Sense", "Death Mark", "Kill", "Sense", "Death Mark"), labels, out);
    }

    @Test
    void savedRadiusAboveALoweredMaxComesBackAsTheMax() throws Exception {
        // The saved 200 is above the lowered max of 100.
        Path dir = Host.gameDir("senseRadiusCurrent=200", "senseRadiusMax=100");
        String out = Host.run(dir, say("sense"), "frame", "hold SHIFT", "scroll -1", "frame");
        // The loaded radius shows as 100, and one notch down gives 100 − 16 = 84, which is then
        // saved.
        assertEquals(List.of("Sense 100", "Sense 84"), indicators(out), out);
        assertEquals("84", Host.config(dir).getProperty("senseRadiusCurrent"), out);
    }

    @Test
    void statusPanelAndActiveLinesDrawAtTheConfiguredPosition() throws Exception {
        Path dir = Host.gameDir("statusHudX=100", "statusHudY=40");
        String out = Host.run(dir, "frame", say("reflex"), say("sense"), "frame");
        // Panel text is drawn 5 right and 5 down from statusHudX/Y (100, 40); the second panel
        // line is 15 lower.
        assertTrue(out.contains("[draw] 105 45 DEATH ABILITY  OFF\n"), out);
        assertTrue(out.contains("[draw] 105 60 Press V to talk\n"), out);
        // The active lines start at the configured x with no inset and run 11 apart, in the order
        // the abilities were switched on.
        assertTrue(out.contains("[draw] 100 81 ▸ Reflex\n"), out);
        assertTrue(out.contains("[draw] 100 92 ▸ Sensing\n"), out);
    }

    @Test
    void panelsSharingTheStatusColumnsStackBelowIt() throws Exception {
        // Status block 6..58 (panel and one active line): danger moves to 64, the mark panel below danger.
        Path dir = Host.gameDir("dangerHudX=6", "dangerHudY=0", "deathMarkHudX=6", "deathMarkHudY=0");
        String out = Host.run(dir, say("sense"), say("danger sense"), say("death mark"), "frame");
        assertTrue(out.contains("[draw] 11 11 DEATH ABILITY  OFF\n"), out);
        assertTrue(out.contains("[draw] 11 69 DANGER SENSE  80m\n"), out);
        // The mark text at y 108 puts its panel at 103, which is 39 below the danger panel's 64.
        assertTrue(out.contains("[draw] 11 108 DEATH MARK  0/10  64m\n"), out);
    }

    @Test
    void panelsStackAboveAStatusBlockInTheLowerHalf() throws Exception {
        // Danger shares the status columns and goes above it; the mark panel at x 300 shares none and stays.
        Path dir = Host.gameDir("statusHudY=200", "dangerHudX=6", "dangerHudY=200", "deathMarkHudX=300", "deathMarkHudY=200");
        String out = Host.run(dir, say("danger sense"), say("death mark"), "frame");
        assertTrue(out.contains("[draw] 11 205 DEATH ABILITY  OFF\n"), out);
        // The danger text at y 166 puts its panel at 161, which is 39 above the status block's
        // 200.
        assertTrue(out.contains("[draw] 11 166 DANGER SENSE  80m\n"), out);
        assertTrue(out.contains("[draw] 305 205 DEATH MARK  0/10  64m\n"), out);
    }
}
