/*
 * Runs scripts of semicolon-separated host lines for danger sense and death mark, then splits the
 * output at each echoed "s" chat. Segment k is the k-th status block, and segment 0 is everything
 * before the first. Assertions read team names and glow from entity status lines and check the
 * order of HUD text in drawn frames.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J13 danger sense, J14 death mark, J15 die selected, J16 clear marks. */
class MarkTest {
    /** A status block, found again by the "s" chat line before it. */
    private static final String S = ";chat s;status;";
    /**
     * Ids 2 to 4, at (0,10), (5,0) and (0,-10): two zombies 10 away and a cow 5 away.
     */
    private static final String MOBS = "spawn zombie 0 64 10;spawn cow 5 64 0;spawn zombie 0 64 -10;";
    private String out;
    private String[] seg;

    private static String say(String phrase) {
        return Host.say(phrase) + ";";
    }

    private static String mark(String x, String z) {
        // Aims one block above ground at the point, sends rclick, then waits two ticks before the
        // next line.
        return "look " + x + " 65 " + z + ";rclick;tick 2;";
    }

    private void run(Path dir, String script) throws Exception {
        out = Host.run(dir, script.split(";"));
        seg = out.split("<Player> s\n");
    }

    private void run(String script) throws Exception {
        run(Host.gameDir(), script);
    }

    /** The status line of entity {@code id} in status block {@code k} holds every part. */
    private void has(int k, String id, String... parts) {
        String l = Host.line(seg[k], "#" + id + " ");
        for (String p : parts) assertTrue(l.contains(p), p + " in " + l + "\n" + out);
    }

    /** The parts appear in this order in s. */
    private void order(String s, String... parts) {
        // Starting at -1 lets the first part match at index 0. Each later part is searched from
        // one past the previous match, and indexOf's -1 for a missing part fails the next > at
        // test.
        int at = -1;
        for (String p : parts) {
            int next = s.indexOf(p, at + 1);
            assertTrue(next > at, p + " after " + at + "\n" + out);
            at = next;
        }
    }

    @Test
    void dangerSenseMakesANearHostileGlow() throws Exception {
        run("spawn zombie 0 64 10;" + say("danger sense") + "tick 20" + S);
        assertTrue(out.contains("[bar] Danger Sense Enabled"), out);
        has(1, "2", "team voicemod_ds_near", "Glowing");
    }

    @Test
    void dangerSenseSortsByThreatListsNearestFirstAndRingsOnNewTarget() throws Exception {
        // Zombie #2 at 10 and zombie #5 at 20 join the near team, skeleton #3 at 50 the far team,
        // and cow #4 gets nothing. After "target 3" the bell may ring only later, and the skeleton
        // moves to the target team.
        run("spawn zombie 0 64 10;spawn skeleton 0 64 50;spawn cow 0 64 5;spawn zombie 0 64 20;"
                + say("danger sense") + "tick 20" + S + "target 3;tick 10" + S + "frame");
        has(1, "2", "team voicemod_ds_near", "Glowing");
        has(1, "3", "team voicemod_ds_far", "Glowing");
        has(1, "4", "team -", "effects []");
        has(1, "5", "team voicemod_ds_near");
        int target = out.indexOf("[target] #3 targets Player");
        assertFalse(out.substring(0, target).contains("[sound] bell"), out);
        assertTrue(out.indexOf("[sound] bell", target) > 0, out);
        has(2, "3", "team voicemod_ds_target", "Glowing");
        has(2, "4", "team -");
        String frame = seg[2].substring(seg[2].indexOf("[fov]"));
        // The frame lists hostiles nearest first, after the darkening fill and the 80m header, and
        // "!" marks the skeleton now targeting the player.
        order(frame, "[fill] whole screen 55000000", "DANGER SENSE  80m\n",
                " Zombie  10m\n", " Zombie  20m\n", " Skeleton  50m !\n");
    }

    @Test
    void dangerSenseDropsMobsOutOfRangeAndClearsWhenOff() throws Exception {
        // With darkening off no fill line may appear. Moving #2 by 200 takes it out of range while
        // #3 at 20 stays near, and the second "danger sense" turns the sense off and clears #3.
        run(Host.gameDir("enableScreenDarkening=false"), "spawn zombie 0 64 10;spawn zombie 0 64 20;"
                + say("danger sense") + "tick 20;frame;move 2 200 0 0;tick 20" + S
                + say("danger sense") + S + "frame");
        assertFalse(out.contains("[fill]"), out);
        assertTrue(seg[0].contains("DANGER SENSE  80m"), out);
        has(1, "2", "team -", "effects []");
        has(1, "3", "team voicemod_ds_near", "Glowing");
        assertTrue(seg[1].contains("[bar] Danger Sense Disabled"), out);
        has(2, "3", "team -", "effects []");
        assertFalse(seg[2].contains("DANGER SENSE"), out);
    }

    @Test
    void deathMarkMarksTheLookedAtMob() throws Exception {
        run("spawn zombie 0 64 10;" + say("death mark") + mark("0", "10") + "frame" + S);
        assertTrue(out.contains("[bar] Death Mark Enabled"), out);
        assertTrue(out.contains("[bar] Marked Zombie"), out);
        assertTrue(out.contains("DEATH MARK  1/10  64m"), out);
        has(1, "2", "team voicemod_dm_marked", "Glowing 0 endless");
    }

    @Test
    void deathMarkPreviewsUnmarkedMobsAndLeavesHostilesToDangerSense() throws Exception {
        // Marked zombie #2 keeps its mark even while danger sense runs and it targets the player,
        // and no bell rings. Unmarked zombie #4 passes to danger sense's near team. Turning death
        // mark off drops the cow's preview but keeps the mark, and the header loses its radius.
        run(MOBS + say("death mark") + "tick 20" + S + mark("0", "10") + say("danger sense")
                + "target 2;tick 20" + S + say("death mark") + S + "frame");
        has(1, "2", "team voicemod_dm_hostile", "Glowing");
        has(1, "3", "team voicemod_dm_passive", "Glowing");
        has(1, "4", "team voicemod_dm_hostile");
        has(2, "2", "team voicemod_dm_marked", "Glowing 0 endless");
        has(2, "3", "team voicemod_dm_passive");
        has(2, "4", "team voicemod_ds_near");
        assertFalse(out.contains("[sound] bell"), out);
        assertTrue(seg[2].contains("[bar] Death Mark Disabled"), out);
        has(3, "2", "team voicemod_dm_marked", "Glowing 0 endless");
        has(3, "3", "team -", "effects []");
        has(3, "4", "team voicemod_ds_near");
        assertTrue(seg[3].contains("DEATH MARK  1/10\n"), out);
    }

    @Test
    void deathMarkLimitCountsOnlyLivingMarks() throws Exception {
        // With a limit of 1 the cow cannot be marked at first. After die kills the marked zombie,
        // marking the cow succeeds, because dead marks no longer count.
        run(Host.gameDir("maxDeathMarks=1"), MOBS + say("death mark") + mark("0", "10") + mark("5", "0")
                + "look 0 65 10;" + say("die") + mark("5", "0") + "frame" + S);
        order(out, "[bar] Marked Zombie", "[bar] Death Mark limit reached (1)", "[death] Zombie #2",
                "[bar] Marked Cow", "DEATH MARK  1/1  64m", " Cow  5m\n");
        has(1, "3", "team voicemod_dm_marked", "Glowing 0 endless");
    }

    @Test
    void dieSelectedKillsOnlyTheMarked() throws Exception {
        run(MOBS + say("death mark") + mark("0", "10") + mark("5", "0") + say("die selected") + "frame" + S);
        assertTrue(out.contains("[bar] Die Selected"), out);
        assertTrue(out.contains("[death] Zombie #2") && out.contains("[death] Cow #3"), out);
        assertFalse(out.contains("[death] Zombie #4"), out);
        has(1, "2", "alive false");
        has(1, "3", "alive false");
        has(1, "4", "alive true");
        // seg[0] holds the frame drawn after die selected, so the header shows 0 of 10 marks and
        // the list reads none.
        order(seg[0], "DEATH MARK  0/10  64m\n", " none\n");
    }

    @Test
    void clearMarksDropsTheGlowAndSparesTheMobs() throws Exception {
        // Death mark is switched off before clear marks runs, and 20 ticks later both marked mobs
        // must be alive, with no effects and no team.
        run(MOBS + say("death mark") + mark("0", "10") + mark("5", "0") + say("death mark")
                + say("clear marks") + "tick 20" + S);
        assertTrue(out.contains("[bar] Marks Cleared"), out);
        has(1, "2", "alive true", "effects []", "team -");
        has(1, "3", "alive true", "effects []", "team -");
    }
}
