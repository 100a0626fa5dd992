package com.example.voicemod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

/**
 * Resolves the Vosk speech model on disk, extracting the one bundled inside
 * the mod JAR on first use.
 *
 * <p>The model lives under {@code assets/voicemod/vosk-model/} in the jar
 * and is copied to a real directory on disk.
 */
public final class VoskModelLoader {

    /** Classpath prefix used when bundling the Vosk model into the mod jar. */
    private static final String BUNDLE_PREFIX = "assets/voicemod/vosk-model/";

    /**
     * Directory in the OS temp folder the bundled model is extracted to.
     */
    private static final String TEMP_DIR_NAME = "voicemod-vosk-model";

    private VoskModelLoader() {}

    /**
     * Returns a directory holding a complete Vosk model, extracting the
     * bundled one if needed, or {@code null} if the model could not be made
     * available.
     */
    public static File ensureModel(File gameDir) throws IOException {
        // 1. Try the instance directory first.
        File inInstance = new File(gameDir, "voicemod/model");
        // A model placed in the instance directory takes priority over an extracted copy in temp.
        if (isCompleteModel(inInstance)) return inInstance;

        String tmpDir = System.getProperty("java.io.tmpdir");
        File safeDir   = new File(tmpDir, TEMP_DIR_NAME);

        // An earlier extraction to temp is reused, so the jar is only copied out when no complete
        // model exists.
        if (isCompleteModel(safeDir)) return safeDir;

        File modJar = locateModJar();
        // Without a jar, extractBundledModel finds no jar either, so this retry only succeeds if
        // the instance model became complete in the meantime.
        if (modJar == null) {
            // No jar found; retry through extractBundledModel.
            extractBundledModel(inInstance);
            if (isCompleteModel(inInstance)) return inInstance;
            System.err.println("[VoiceMod] Could not locate mod jar for model extraction.");
            return null;
        }

        // Extract to the temp directory first.
        extractFromJar(modJar, safeDir);
        if (isCompleteModel(safeDir)) {
            System.out.println("[VoiceMod] Model extracted to " + safeDir.getAbsolutePath());
            return safeDir;
        }

        // Fallback: instance directory.
        extractFromJar(modJar, inInstance);
        if (isCompleteModel(inInstance)) return inInstance;

        return null;
    }

    /** True if {@code dir} already contains a fully extracted Vosk model. */
    static boolean isCompleteModel(File dir) {
        // A model counts as complete when it has conf/model.conf and at least one of the listed
        // model or graph files.
        if (dir == null || !dir.isDirectory()) return false;
        if (!new File(dir, "conf/model.conf").isFile()) return false;
        return new File(dir, "am/final.mdl").isFile()
                || new File(dir, "graph/HCLG.fst").isFile()
                || new File(dir, "graph/HCLr.fst").isFile();
    }

    /**
     * Returns this mod's jar file, or {@code null} if it cannot be found.
     */
    private static File locateModJar() {
        // First try through Forge's mod info.
        try {
            IModFileInfo info = ModList.get().getModFileById(VoiceMod.MODID);
            if (info != null && info.getFile() != null) {
                File f = info.getFile().getFilePath().toFile();
                if (f.isFile()) return f;
            }
        } catch (Throwable ignored) { }

        // Fallback: resolve the code source of our own class.
        try {
            CodeSource source = VoiceMod.class.getProtectionDomain().getCodeSource();
            if (source == null || source.getLocation() == null) return null;
            File f = new File(source.getLocation().toURI());
            // Only an actual jar file is returned; an exploded class directory gives null.
            return f.isFile() ? f : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Extracts the bundled model from the mod jar into the given directory,
     * if the jar can be located.
     */
    private static void extractBundledModel(File targetDir) throws IOException {
        File modJar = locateModJar();
        if (modJar != null) {
            extractFromJar(modJar, targetDir);
        }
    }

    /** Walks {@code modJar}, copying {@link #BUNDLE_PREFIX} entries into {@code targetDir}. */
    private static void extractFromJar(File modJar, File targetDir) throws IOException {
        // Existing files are overwritten entry by entry; stale files that are not in the jar are
        // left in place.
        targetDir.mkdirs();
        boolean found = false;
        try (JarFile jar = new JarFile(modJar)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory()) continue;
                if (!entry.getName().startsWith(BUNDLE_PREFIX)) continue;
                found = true;
                String relative = entry.getName().substring(BUNDLE_PREFIX.length());
                File out = new File(targetDir, relative);
                // Each entry's parent directories are created, because jars may leave out
                // directory entries.
                out.getParentFile().mkdirs();
                try (InputStream in = jar.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        if (!found) {
            System.err.println("[VoiceMod] No bundled model in " + modJar.getName());
        }
    }
}
