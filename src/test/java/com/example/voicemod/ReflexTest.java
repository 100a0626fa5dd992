/*
 * Checks the reflex ability by running semicolon-separated scripts through Host.run and matching
 * the printed attack, shoot, explode, death and status lines. Entities get ids in spawn order
 * after the player, #1, so the first spawned mob is #2. health reads the player's status line. The
 * last test also reads every "[fov]" line to follow the field of view frame by frame.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J12: reflex kills targeting attackers, stops mob arrows and spares the player from blasts. */
class ReflexTest {
    /**
     * run splits the script on semicolons, so ON carries its own separator to join the next step.
     */
    private static final String ON = Host.say("reflex") + ";";

    private static String run(String script) throws Exception {
        return Host.run(script.split(";"));
    }

    private static String health(String out) {
        return Host.line(out, "player #1 ");
    }

    @Test
    void reflexKillsATargetingAttacker() throws Exception {
        // Only the zombie that was made to target the player is blocked and killed.
        String out = run("spawn zombie 0 64 5;" + ON + "target 2;attack 2;status");
        assertTrue(out.contains("[bar] Reflex Enabled"), out);
        assertTrue(out.contains("[attack] #2 is blocked"), out);
        assertTrue(out.contains("[death] Zombie #2"), out);
        assertTrue(Host.line(out, "#2 ").contains("alive false"), out);
        assertTrue(health(out).contains("health 20.0/20.0"), out);
    }

    @Test
    void meleeFromANonTargetingMobOrAPlayerLands() throws Exception {
        // Neither attacker was made to target the player, so the zombie's 3.0 melee and the other
        // player's hit both land.
        String out = run("spawn zombie 0 64 5;spawn player 3 64 0;" + ON + "attack 2;attack 3;status");
        assertTrue(out.contains("[attack] #2 hits Player for 3.0"), out);
        assertTrue(out.contains("[attack] #3 hits Player for"), out);
        assertFalse(out.contains("[death]"), out);
        assertTrue(Host.line(out, "#2 ").contains("alive true"), out);
    }

    @Test
    void mobArrowsAreStoppedButPlayerArrowsHit() throws Exception {
        String out = run("spawn skeleton 0 64 10;spawn player 3 64 0;" + ON + "shoot 2;shoot 3;status");
        assertTrue(out.contains("[shoot] #2 arrow stopped, discarded"), out);
        assertTrue(out.contains("[shoot] #3 arrow hits Player for 4.0"), out);
        // Only the player's arrow lands: 20 − 4 = 16.
        assertTrue(health(out).contains("health 16.0/20.0"), out);
    }

    @Test
    void blastsSpareThePlayerAndFovWidensOnlyWhileOn() throws Exception {
        // The first ON turns reflex on for two frames and creeper #2's blast; the second ON turns
        // it off for three frames, the second blast and the zombie's attack.
        String out = run("spawn creeper 0 64 3;spawn creeper 3 64 0;spawn zombie 0 64 5;" + ON
                + "frame;frame;explode 2;" + ON + "frame;frame;frame;explode 3;target 4;attack 4;status");
        assertTrue(out.contains("[explode] #2 hits []"), out);
        assertTrue(out.contains("[bar] Reflex Disabled"), out);
        assertTrue(out.contains("[explode] #3 hits [Player]"), out);
        assertTrue(out.contains("[attack] #4 hits Player for 3.0"), out);
        // 20 − 3 for the zombie's hit leaves 10 taken by the unshielded blast.
        assertTrue(health(out).contains("health 7.0/20.0"), out);
        List<Double> fov = new ArrayList<>();
        for (String l : out.split("\n")) {
            // "[fov] " is 6 characters, so the rest is the number.
            if (l.startsWith("[fov] ")) fov.add(Double.parseDouble(l.substring(6)));
        }
        // Five frames give five values; the first two rise above 70 while reflex is on.
        assertTrue(fov.size() == 5 && fov.get(0) > 70 && fov.get(1) > fov.get(0), out);
        // The checks start at index 3, so the third value is unchecked; the last two fall, without
        // going below 70, after reflex is off.
        for (int i = 3; i < 5; i++) assertTrue(fov.get(i) < fov.get(i - 1) && fov.get(i) >= 70, out);
    }
}
