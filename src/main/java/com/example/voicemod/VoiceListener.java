/*
 * Captures microphone audio on a daemon thread, runs it through a Vosk recognizer limited to a
 * fixed phrase list, and turns each accepted phrase into a value on one of the public atomic
 * flags. init loads the model in the background, and startListening does nothing until that model
 * exists. A final result comes either from Vosk itself or from a short-silence check that forces
 * one. Typed text reaches the same fire switch through submitTextCommand.
 */
package com.example.voicemod;

import java.io.File;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import org.vosk.Model;
import org.vosk.Recognizer;

public class VoiceListener {
    /**
     * Null until a load succeeds; volatile because the load thread writes it while other threads
     * read it.
     */
    private static volatile Model model;
    private static TargetDataLine line;
    private static Thread listenThread;
    /**
     * The capture loop re-reads this before each read, so clearing it in stopListening ends the
     * loop.
     */
    private static volatile boolean listening = false;

    // Ability command flags
    public static final AtomicBoolean dieTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean killAllTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean senseTriggered = new AtomicBoolean(false);
    /**
     * Holds a body-part code set by fire: 1 legs, 2 arms, 3 eyes, 4 wings, 5 voice; it starts at
     * 0.
     */
    public static final AtomicInteger disablePartTriggered = new AtomicInteger(0);
    public static final AtomicInteger disableAllPartTriggered = new AtomicInteger(0);

    // Mark System abilities
    public static final AtomicBoolean reflexTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean dieEffectTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean globalSenseTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean dangerSenseTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean deathMarkTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean dieSelectedTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean clearMarksTriggered = new AtomicBoolean(false);
    public static final AtomicBoolean killMovementTriggered = new AtomicBoolean(false);

    /**
     * The Recognizer can output only these phrases or "[unk]". They are the same phrases as in
     * COMMANDS plus "[unk]", so a phrase added here must also go into COMMANDS and fire.
     */
    private static final String GRAMMAR =
            "[\"die\", \"die everyone\", \"kill legs\", \"kill arms\", \"kill eyes\", \"kill wings\", \"kill voice\", " +
                    "\"kill everyone legs\", \"kill everyone arms\", \"kill everyone eyes\", \"kill everyone wings\", \"kill everyone voice\", " +
                    "\"sense\", \"sense every mob around me\", " +
                    "\"reflex\", \"die effect\", \"global sense\", \"danger sense\", \"death mark\", \"die selected\", \"clear marks\", \"kill movement\", \"[unk]\"]";

    /**
     * Compared with the RMS of signed 16-bit samples, whose magnitude reaches at most 32768; a
     * chunk below it counts as silent.
     */
    private static final double SILENCE_RMS = 250.0;
    /**
     * Continuous silence this long after speech forces a final result instead of waiting for Vosk
     * to end the utterance.
     */
    private static final long SILENCE_FINALIZE_MS = 180L;

    /**
     * Only text in this set can fire, both from speech in handleFinal and from typed text.
     */
    private static final Set<String> COMMANDS = Set.of(
            "die", "die everyone", "kill legs", "kill arms", "kill eyes", "kill wings", "kill voice",
            "kill everyone legs", "kill everyone arms", "kill everyone eyes", "kill everyone wings", "kill everyone voice",
            "sense", "sense every mob around me",
            "reflex", "die effect", "danger sense", "death mark", "die selected", "clear marks", "global sense", "kill movement"
    );

    /** Game dir supplied by VoiceModClient — kept for lazy loading. */
    private static File pendingGameDir;
    private static volatile Thread loadThread;

    /**
     * Keeps the directory for retries in isModelLoaded, and loads on a daemon thread so setup is
     * not blocked.
     */
    public static void init(File gameDir) {
        pendingGameDir = gameDir;
        System.out.println("[VoiceMod] Initializing voice recognition...");
        Thread t = new Thread(() -> loadModel(gameDir), "VoiceMod-ModelLoad");
        t.setDaemon(true);
        loadThread = t;
        t.start();
    }

    /**
     * Leaves model null when ensureModel returns null or anything throws. Runs either on the load
     * thread or on the caller's thread.
     */
    private static void loadModel(File gameDir) {
        try {
            File modelDir = VoskModelLoader.ensureModel(gameDir);
            if (modelDir == null) {
                System.err.println("[VoiceMod] *** VOICE MODEL NOT AVAILABLE ***");
                return;
            }
            model = new Model(modelDir.getAbsolutePath());
            System.out.println("[VoiceMod] *** Model loaded from " + modelDir.getAbsolutePath() + " ***");
        } catch (Exception e) {
            System.err.println("[VoiceMod] Failed to load model: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /** @return true if the Vosk model is available for voice commands. */
    public static boolean isModelLoaded() {
        if (model != null) return true;
        // Before init, loadThread is null and this returns false. Once the load thread has ended
        // without a model, every call repeats the load on the calling thread, which can block.
        if (loadThread != null && !loadThread.isAlive()) {
            // The background load has ended without a model; try a synchronous load.
            loadModel(pendingGameDir);
        }
        return model != null;
    }

    public static boolean isListening() { return listening; }

    /** Toggles microphone capture. @return new listening state. */
    public static boolean toggle() {
        // Stays false after a start attempt when the model is missing or no capture line is
        // supported.
        if (listening) stopListening();
        else startListening();
        return listening;
    }

    private static void startListening() {
        if (model == null || listening) return;
        try {
            // 16 kHz, 16-bit, mono, signed, little-endian PCM. The rate matches the Recognizer's
            // 16000, and the byte order matches how rms decodes samples.
            AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);
            if (!AudioSystem.isLineSupported(info)) return;
            line = (TargetDataLine) AudioSystem.getLine(info);
            // A 16000-byte line buffer is half a second of audio at 32000 bytes per second.
            line.open(format, 16000);
            line.start();
            listening = true;
            listenThread = new Thread(() -> {
                // 4096 bytes is 2048 samples, about 128 ms of audio per read.
                byte[] buffer = new byte[4096];
                try (Recognizer recognizer = new Recognizer(model, 16000, GRAMMAR)) {
                    // Per-word output adds the "conf" fields that minConfidence reads.
                    recognizer.setWords(true);
                    boolean speechStarted = false;
                    long silenceStart = 0L;
                    while (listening) {
                        int n = line.read(buffer, 0, buffer.length);
                        if (n <= 0) continue;
                        long now = System.currentTimeMillis();
                        boolean silent = rms(buffer, n) < SILENCE_RMS;
                        // True when Vosk ends an utterance by itself; the silence state is then
                        // reset for the next utterance.
                        if (recognizer.acceptWaveForm(buffer, n)) {
                            handleFinal(recognizer.getResult());
                            speechStarted = false;
                            silenceStart = 0L;
                        } else {
                            // A non-empty partial result marks that speech has begun, and only
                            // after this can silence force a result.
                            if (!extractValue(recognizer.getPartialResult(), "partial").trim().isEmpty()) {
                                speechStarted = true;
                            }
                            if (silent) {
                                // Zero means no silent run is in progress. With 128 ms chunks, a
                                // run that starts at t=0 is 128 ms old on the next chunk, still
                                // under 180 ms. At 256 ms the third silent chunk forces the
                                // result.
                                if (silenceStart == 0L) {
                                    silenceStart = now;
                                } else if (speechStarted && now - silenceStart >= SILENCE_FINALIZE_MS) {
                                    handleFinal(recognizer.getFinalResult());
                                    // Clears the recognizer so the audio after a forced result
                                    // starts a new utterance.
                                    recognizer.reset();
                                    speechStarted = false;
                                    silenceStart = 0L;
                                }
                            } else {
                                // Any loud chunk breaks the silent run, so the 180 ms must be
                                // continuous.
                                silenceStart = 0L;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "VoiceMod-Listener");
            listenThread.setDaemon(true);
            listenThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            listening = false;
        }
    }

    private static void stopListening() {
        // Cleared first so the loop exits. The join waits up to 600 ms, longer than one 128 ms
        // read, before the line is closed.
        listening = false;
        try {
            if (listenThread != null) listenThread.join(600);
            if (line != null) { line.stop(); line.close(); line = null; }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True if the typed string matches one of the recognised commands. */
    public static boolean isValidCommand(String raw) {
        // Matching ignores case and surrounding whitespace, but inner spacing must match exactly.
        if (raw == null) return false;
        return COMMANDS.contains(raw.toLowerCase().trim());
    }

    /**
     * Validates & fires a typed command without going through the microphone.
     *
     * @return true if the input matched a valid command and was executed.
     */
    public static boolean submitTextCommand(String raw) {
        // Typed text skips the confidence check that handleFinal applies to speech.
        if (raw == null) return false;
        String text = raw.toLowerCase().trim();
        if (!COMMANDS.contains(text)) return false;
        fire(text);
        return true;
    }

    private static void fire(String text) {
        // Empty text and "[unk]" set nothing, and neither does text that matches no case.
        if (text == null || text.isEmpty() || text.equals("[unk]")) return;
        switch (text) {
            case "die"                       -> dieTriggered.set(true);
            case "die everyone"              -> killAllTriggered.set(true);
            case "kill legs"                 -> disablePartTriggered.set(1);
            case "kill arms"                 -> disablePartTriggered.set(2);
            case "kill eyes"                 -> disablePartTriggered.set(3);
            case "kill wings"                -> disablePartTriggered.set(4);
            case "kill voice"                -> disablePartTriggered.set(5);
            case "kill everyone legs"        -> disableAllPartTriggered.set(1);
            case "kill everyone arms"        -> disableAllPartTriggered.set(2);
            case "kill everyone eyes"        -> disableAllPartTriggered.set(3);
            case "kill everyone wings"       -> disableAllPartTriggered.set(4);
            case "kill everyone voice"       -> disableAllPartTriggered.set(5);
            case "sense", "sense every mob around me" -> senseTriggered.set(true);
            case "reflex"                    -> reflexTriggered.set(true);
            case "die effect"                -> dieEffectTriggered.set(true);
            case "global sense"              -> globalSenseTriggered.set(true);
            case "danger sense"              -> dangerSenseTriggered.set(true);
            case "death mark"                -> deathMarkTriggered.set(true);
            case "die selected"              -> dieSelectedTriggered.set(true);
            case "clear marks"               -> clearMarksTriggered.set(true);
            case "kill movement"             -> killMovementTriggered.set(true);
        }
    }

    private static void handleFinal(String result) {
        String text = extractValue(result, "text").toLowerCase().trim();
        // voiceStrictness is read as a percent. At 70 the bar is 0.7, so words at 0.95 and 0.62
        // give a lowest confidence of 0.62, and nothing fires.
        if (COMMANDS.contains(text) && minConfidence(result) >= (VoiceConfig.voiceStrictness / 100.0)) fire(text);
    }

    private static double rms(byte[] pcm, int n) {
        long sum = 0;
        int samples = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            // Bytes 0x10 then 0xFF give 0x10 OR the sign-extended 0xFF shifted left by 8; the
            // short cast then yields -240.
            int s = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (long) s * s;
            samples++;
        }
        // An odd trailing byte is skipped, and a read with no whole sample returns 0, which counts
        // as silent.
        return samples == 0 ? 0 : Math.sqrt((double) sum / samples);
    }

    /** Lowest word confidence reported by Vosk in a final result JSON (1.0 if absent). */
    private static double minConfidence(String json) {
        if (json == null) return 1.0;
        double min = 1.0;
        boolean found = false;
        int idx = 0;
        // For each "conf" key, skips to the first numeric character after its colon and parses the
        // numeric run, so "conf" : 0.85 gives 0.85. Since min starts at 1.0, values above 1 never
        // raise it.
        while ((idx = json.indexOf("\"conf\"", idx)) != -1) {
            int colon = json.indexOf(':', idx + 6);
            if (colon == -1) break;
            int s = colon + 1;
            while (s < json.length() && "-0123456789.eE".indexOf(json.charAt(s)) == -1) s++;
            int e = s;
            while (e < json.length() && "-0123456789.eE".indexOf(json.charAt(e)) != -1) e++;
            try { min = Math.min(min, Double.parseDouble(json.substring(s, e))); found = true; }
            catch (NumberFormatException ignored) {}
            idx = e;
        }
        return found ? min : 1.0;
    }

    private static String extractValue(String json, String key) {
        if (json == null) return "";
        String needle = "\"" + key + "\"";
        // Takes the first quoted key anywhere in the string and returns the text between the next
        // two quotes, with no escape handling. A missing key or quote gives "".
        int start = json.indexOf(needle);
        if (start == -1) return "";
        int colon = json.indexOf(':', start);
        int q1 = json.indexOf('"', colon + 1);
        int q2 = json.indexOf('"', q1 + 1);
        return (q1 == -1 || q2 == -1) ? "" : json.substring(q1 + 1, q2);
    }
}
