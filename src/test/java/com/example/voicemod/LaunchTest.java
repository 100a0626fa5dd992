package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J1 and J3: the start loads the mod; the text ability bar runs a typed phrase. */
class LaunchTest {
    @Test
    void startLoadsTheModAndWritesDefaults() throws Exception {
        Path dir = Host.gameDir();
        String out = Host.run(dir);
        assertTrue(out.contains("[load] constructed voicemod"), out);
        assertTrue(out.contains("[load] channel voicemod:main with 19 messages"), out);
        assertTrue(out.contains("[load] key key.voicemod.push_to_talk V"), out);
        assertTrue(out.contains("[load] key key.voicemod.text_ability B"), out);
        assertTrue(out.contains("[load] client setup done"), out);
        assertTrue(out.contains("ready"), out);
        assertEquals("256", Host.config(dir).getProperty("senseRadiusMax"));
    }
}
