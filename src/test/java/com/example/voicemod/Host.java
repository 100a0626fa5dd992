package com.example.voicemod;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in host's launcher (the README's start) in its own JVM and game directory,
 * types the given lines, then "quit", and returns all it printed.
 */
final class Host {
    private Host() {}

    /** A fresh game directory under the tests' working directory (target/test-run). */
    static Path gameDir(String... config) throws IOException {
        // Created inside the working directory, not the system temp directory, and never deleted
        // here.
        Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "game");
        if (config.length > 0) {
            Files.createDirectories(dir.resolve("voicemod"));
            // ISO-8859-1 matches what Properties.load reads from a byte stream.
            Files.write(dir.resolve("voicemod/config.properties"), String.join("\n", config).getBytes(StandardCharsets.ISO_8859_1));
        }
        return dir;
    }

    static Properties config(Path dir) throws IOException {
        Properties p = new Properties();
        try (var in = Files.newInputStream(dir.resolve("voicemod/config.properties"))) {
            p.load(in);
        }
        return p;
    }

    /** The lines that type a phrase into the text ability bar and wait past the aim delay for it to fire. */
    static String say(String phrase) {
        // tick 12 must outlast the aim delay, or the ability has not fired when the next line
        // runs.
        return "key B\ntype " + phrase + "\nkey ENTER\ntick 12";
    }

    static String run(String... lines) throws Exception {
        return run(gameDir(), lines);
    }

    static String run(Path dir, String... lines) throws Exception {
        // Same java binary and classpath as the tests. Stderr is merged, so errors land in the
        // returned text.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer w = p.outputWriter(StandardCharsets.UTF_8)) {
            for (String line : lines) w.write(line + "\n");
            // quit is always the last line, and closing the writer also ends the child's input.
            w.write("quit\n");
        }
        // Output is read to its end before waiting, so a full pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A process still running after 120 s is killed; the output already read is returned.
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        return out;
    }

    /** The lines of the host's output that start with the given prefix, e.g. "#2 " for a status line. */
    static String line(String out, String prefix) {
        String found = null;
        for (String l : out.split("\n")) {
            // Later matches overwrite earlier ones, so the last matching line wins; the result is
            // empty when none match.
            if (l.startsWith(prefix)) found = l;
        }
        return found == null ? "" : found;
    }
}
