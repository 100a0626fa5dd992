/*
 * Exercises VoiceConfig.load against a real file. A first load with no file must write the
 * defaults, and a second load of a hand-written file must replace unreadable values and bound
 * out-of-range ones.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J1: settings are written with defaults on a first run, then loaded clamped. */
class ConfigTest {
    @Test
    void firstLoadWritesDefaultsAndLaterLoadsClampOrKeep() throws Exception {
        // The path is relative, so the file lands under the test's working directory, and deleting
        // it first forces the first-run branch.
        Path file = Path.of("voicemod/config.properties");
        Files.deleteIfExists(file);
        VoiceConfig.load();
        assertTrue(Files.readString(file).contains("killRadiusMax=100"));

        // Traced against the asserts below: 500 drops to 256, "abc" falls back to 100, 0 rises to
        // 1, -5 rises to -1, "yes" reads as false and " 35 " is trimmed to 35. senseRadiusCurrent
        // is absent from the file and reads 80.
        Files.writeString(file, "senseRadiusMax=500\nkillRadiusMax=abc\nmaxDeathMarks=0\n"
                + "textBarHudX=-5\nenableReflexFov=yes\nsenseNearDistance= 35 \n");
        VoiceConfig.load();
        assertEquals(256, VoiceConfig.senseRadiusMax);
        assertEquals(100, VoiceConfig.killRadiusMax);
        assertEquals(1, VoiceConfig.maxDeathMarks);
        assertEquals(-1, VoiceConfig.textBarHudX);
        assertFalse(VoiceConfig.enableReflexFov);
        assertEquals(35, VoiceConfig.senseNearDistance);
        assertEquals(80, VoiceConfig.senseRadiusCurrent);
    }
}
