/*
 * Checks push-to-talk with no voice model loaded and the folders VoskModelLoader.ensureModel picks
 * a model from. Each test gets a fresh game folder, and java.io.tmpdir is pointed at a tmp folder
 * inside it and restored afterwards, so temp copies land where the test can see them. model writes
 * a fake model folder with a config file and an optional graph file, and modJar builds a jar of
 * bundled model entries and registers it under the voicemod id. The tests then compare the folder
 * ensureModel returns, or its null, with the expected one.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.ModList;

/** J2: push-to-talk without a model, and where VoskModelLoader finds a model. */
class VoiceTest {
    /**
     * Read once per test instance, before dirs changes it, so restore can put it back.
     */
    private final String tmpBefore = System.getProperty("java.io.tmpdir");
    private Path game;
    private Path tmp;

    @BeforeEach
    void dirs() throws Exception {
        game = Host.gameDir();
        tmp = Files.createDirectories(game.resolve("tmp"));
        // Any temp copy the loader makes now goes under this test's game folder.
        System.setProperty("java.io.tmpdir", tmp.toString());
    }

    @AfterEach
    void restore() {
        System.setProperty("java.io.tmpdir", tmpBefore);
    }

    private static void model(Path dir, String graph) throws Exception {
        Files.createDirectories(dir.resolve("conf"));
        Files.writeString(dir.resolve("conf/model.conf"), "--sample-frequency=16000\n");
        // A null graph leaves only conf/model.conf.
        if (graph != null) {
            Files.createDirectories(dir.resolve(graph).getParent());
            Files.writeString(dir.resolve(graph), "graph");
        }
    }

    private Path modJar(String... entries) throws Exception {
        Path jar = game.resolve("voicemod.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String e : entries) {
                out.putNextEntry(new JarEntry("assets/voicemod/vosk-model/" + e));
                // Each entry's content is its own path, so an extracted file can be checked
                // against its name.
                out.write(e.getBytes());
            }
        }
        // Without this the loader has no mod jar to extract the bundled entries from.
        ModList.get().add("voicemod", jar);
        return jar;
    }

    @Test
    void pushToTalkWithoutAModelSaysSoAndStaysOff() throws Exception {
        // Pressing V twice prints the not-loaded notice once per press, and the HUD stays OFF.
        String out = Host.run("key V", "key V", "frame");
        assertTrue(out.contains("[chat 1] Voice model not loaded yet - wait a moment after joining a world"), out);
        assertTrue(out.contains("[chat 2] Voice model not loaded yet"), out);
        assertFalse(out.contains("Voice listening"), out);
        assertTrue(out.contains("DEATH ABILITY  OFF"), out);
    }

    @Test
    void instanceModelComesBeforeTheTempCopy() throws Exception {
        model(game.resolve("voicemod/model"), "graph/HCLr.fst");
        model(tmp.resolve("voicemod-vosk-model"), "am/final.mdl");
        // Both folders hold a model, and the instance folder under voicemod/model wins.
        assertEquals(game.resolve("voicemod/model").toFile(), VoskModelLoader.ensureModel(game.toFile()));

        Files.delete(game.resolve("voicemod/model/graph/HCLr.fst"));
        // With its graph file deleted, the instance folder is passed over for the temp copy.
        assertEquals(tmp.resolve("voicemod-vosk-model").toFile(), VoskModelLoader.ensureModel(game.toFile()));
    }

    @Test
    void bundledModelIsExtractedToTheTempFolder() throws Exception {
        modJar("conf/model.conf", "graph/HCLG.fst");
        File dir = VoskModelLoader.ensureModel(game.toFile());
        assertEquals(tmp.resolve("voicemod-vosk-model").toFile(), dir);
        // The extracted file holds the bytes modJar wrote, its own entry path.
        assertEquals("graph/HCLG.fst", Files.readString(dir.toPath().resolve("graph/HCLG.fst")));
    }

    @Test
    void incompleteModelGivesNull() throws Exception {
        modJar("conf/model.conf", "README");
        assertNull(VoskModelLoader.ensureModel(game.toFile()));
        // Even though ensureModel gives null, the bundled config has been copied into the instance
        // folder.
        assertTrue(Files.exists(game.resolve("voicemod/model/conf/model.conf")));
    }
}
