/*
 * Drives the host process with scripted lines and checks its output for die, die everyone, the
 * kill-part phrases, kill everyone legs, kill movement and die effect. Each test checks bar
 * messages and death, particle and sound lines, then fields of an entity's status line taken from
 * a chosen status block.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J4-J9: die, die everyone, kill parts, kill everyone parts, kill movement, die effect. */
class KillTest {
    /** The status line of an entity in the n-th (0-based) status of the output. */
    private static String status(String out, int n, int id) {
        // Splitting on "\nplayer #1 " makes segment n the text up to the (n+1)-th player line, so
        // the entity lines of status n are expected before that status's player line. Host.line
        // then takes the last match in the segment.
        return Host.line(out.split("\nplayer #1 ")[n], "#" + id + " ");
    }

    private static void has(String out, int n, int id, String... parts) {
        String line = status(out, n, id);
        for (String p : parts) assertTrue(line.contains(p), "#" + id + " lacks '" + p + "' in status " + n + ":\n" + out);
    }

    private static void lacks(String out, int n, int id, String part) {
        assertFalse(status(out, n, id).contains(part), "#" + id + " has '" + part + "' in status " + n + ":\n" + out);
    }

    @Test
    void dieKillsTheLookedAtMobWithParticlesAndSounds() throws Exception {
        // The look point sits one block above the zombie's spawn height at 0 64 5.
        String out = Host.run("spawn zombie 0 64 5", "look 0 65 5", Host.say("die"), "status");
        assertTrue(out.contains("[bar] DIE\n"), out);
        assertTrue(out.contains("[death] Zombie #2"), out);
        assertTrue(out.contains("[particles] "), out);
        assertTrue(out.contains("[sound] "), out);
        has(out, 0, 2, "alive false");
    }

    @Test
    void dieNeverTargetsAPlayerAndRunsWithoutDeathEffectsWhenOff() throws Exception {
        // Entity #2 is a spawned player and #3 is the zombie. The first die aims at the player and
        // must kill nothing, the second kills the zombie, and with death effects off no particle
        // or sound line may appear.
        String out = Host.run(Host.gameDir("enableDeathEffects=false"), "spawn player 5 64 0", "spawn zombie 0 64 5",
                "look 5 65 0", Host.say("die"), "status", "look 0 65 5", Host.say("die"), "status");
        has(out, 0, 2, "alive true");
        assertFalse(out.contains("[death] Steve"), out);
        assertTrue(out.contains("[death] Zombie #3"), out);
        has(out, 1, 3, "alive false");
        assertFalse(out.contains("[particles]"), out);
        assertFalse(out.contains("[sound]"), out);
    }

    @Test
    void dieEveryoneKillsTheMobsInsideTheKillSphereOnly() throws Exception {
        // From the origin, zombie #2 at (0,5) is 5 away, cow #3 at (10,10) about 14.1, zombie #4
        // at (15,15) about 21.2 and zombie #5 at (30,0) 30. Only the first two must die, and
        // player #6 at (3,3) is spared.
        String out = Host.run("spawn zombie 0 64 5", "spawn cow 10 64 10", "spawn zombie 15 64 15",
                "spawn zombie 30 64 0", "spawn player 3 64 3", Host.say("die everyone"), "status");
        assertTrue(out.contains("[bar] DIE EVERYONE"), out);
        assertTrue(out.contains("[death] Zombie #2") && out.contains("[death] Cow #3"), out);
        has(out, 0, 2, "alive false");
        has(out, 0, 3, "alive false");
        has(out, 0, 4, "alive true");
        has(out, 0, 5, "alive true");
        has(out, 0, 6, "alive true");
    }

    @Test
    void killPartsDisableTheLookedAtMob() throws Exception {
        // "target 2" gives the zombie a target first, so "target - " and the empty targetGoals
        // show that kill eyes removed it. The skeleton gets kill arms and the cow kill voice.
        String out = Host.run("spawn zombie 0 64 5", "spawn skeleton 5 64 0", "spawn cow 0 64 -5", "target 2",
                "look 0 65 5", Host.say("kill legs"), Host.say("kill eyes"), "look 5 65 0", Host.say("kill arms"),
                "look 0 65 -5", Host.say("kill voice"), "status");
        for (String part : new String[] {"LEGS", "EYES", "ARMS", "VOICE"}) {
            assertTrue(out.contains("[bar] KILL " + part), out);
        }
        has(out, 0, 2, "effects [Slowness 4 ", "speed 0.0 ", "target - ", "targetGoals []");
        has(out, 0, 3, "effects [Weakness ", "damage 0.0 ", "hand Air ", "goals [] ");
        has(out, 0, 4, "silent true");
        lacks(out, 0, 3, "silent true");
    }

    @Test
    void killPartsSpareAWatchedPlayerWhomDieStillKills() throws Exception {
        // The chat command picks player #2 as the target. Kill legs then leaves it with no effects
        // at speed 0.25, yet die in the next step kills it.
        String out = Host.run("spawn player 3 64 3", "chat /voicemod_target 2", Host.say("kill legs"), "status",
                Host.say("die"), "status");
        assertTrue(out.contains("[bar] KILL LEGS"), out);
        has(out, 0, 2, "effects [] speed 0.25 ");
        has(out, 1, 2, "alive false");
    }

    @Test
    void killWingsGroundsFlyersButNotWalkers() throws Exception {
        // Bat #2 is aimed at first and zombie #3 second, and only the flyer loses its AI and is
        // sent down at -0.50.
        String out = Host.run("spawn bat 0 64 5", "spawn zombie 5 64 0", "look 0 64.5 5", Host.say("kill wings"),
                "look 5 65 0", Host.say("kill wings"), "status");
        assertTrue(out.contains("[bar] KILL WINGS"), out);
        has(out, 0, 2, "noAI true", "motion 0.00 -0.50 0.00");
        has(out, 0, 3, "noAI false", "motion 0.00 0.00 0.00");
    }

    @Test
    void killEveryoneLegsReachesEveryMobInRadiusOnly() throws Exception {
        String out = Host.run("spawn zombie 0 64 5", "spawn cow 10 64 10", "spawn zombie 30 64 0",
                Host.say("kill everyone legs"), "status");
        assertTrue(out.contains("[bar] KILL EVERYONE LEGS"), out);
        has(out, 0, 2, "Slowness", "speed 0.0 ");
        has(out, 0, 3, "Slowness", "speed 0.0 ");
        has(out, 0, 4, "effects [] ", "speed 0.25 ");
    }

    @Test
    void killMovementFreezesThenKillsOnTheFirstMove() throws Exception {
        // With a one-second freeze, a move straight after casting leaves the zombie at its spawn
        // point. It survives 25 ticks, past the 20 ticks of one second, and dies only on the next
        // move, so its death line falls in the third segment.
        String out = Host.run(Host.gameDir("killMovementFreezeSeconds=1"), "spawn zombie 0 64 5", "look 0 65 5",
                Host.say("kill movement"), "move 2 1 0 0", "tick", "status", "tick 25", "status",
                "move 2 1 0 0", "tick", "status");
        assertTrue(out.contains("[bar] KILL MOVEMENT"), out);
        has(out, 0, 2, "at 0.00 64.00 5.00", "alive true");
        has(out, 1, 2, "alive true");
        has(out, 2, 2, "alive false");
        assertTrue(out.split("\nplayer #1 ")[2].contains("[death] Zombie #2"), out);
    }

    @Test
    void dieEffectClearsTheLookedAtMobsEffectsOnly() throws Exception {
        // The second look faces empty ground at z = -5, so die effect there must leave the
        // Slowness from kill legs in place; only aiming back at the zombie clears it.
        String out = Host.run("spawn zombie 0 64 5", "look 0 65 5", Host.say("kill legs"), "look 0 65 -5",
                Host.say("die effect"), "status", "look 0 65 5", Host.say("die effect"), "status");
        assertTrue(out.contains("[bar] Die Effect Applied"), out);
        has(out, 0, 2, "effects [Slowness");
        has(out, 1, 2, "effects [] ", "alive true");
    }
}
