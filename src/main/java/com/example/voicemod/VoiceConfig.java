/*
 * Keeps mod settings as global static fields with built-in defaults, stored as a properties file
 * under a path relative to the working directory. load writes the defaults out when no file
 * exists. Otherwise it reads every key, clamping integers to fixed ranges and keeping the current
 * value for missing or malformed entries. save rewrites every field. saveCurrentRadii rewrites
 * only the three current-radius keys and keeps the other stored entries. All read and write errors
 * are swallowed, so callers never see an exception.
 */
package com.example.voicemod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class VoiceConfig {

  public static int senseRadiusMax = 256;
  public static int dangerSenseRadiusMax = 256;
  public static int deathMarkRadiusMax = 256;
  public static int killRadiusMax = 100;
  public static int maxDeathMarks = 10;
  public static int killMovementFreezeSeconds = 3;
  public static int voiceStrictness = 50;
  public static boolean enableDeathEffects = true;
  public static boolean enableScreenDarkening = true;
  public static boolean enableReflexFov = true;
  public static int statusHudX = 6;
  public static int statusHudY = 6;
  public static int dangerHudX = 6;
  public static int dangerHudY = 70;
  public static int deathMarkHudX = 6;
  public static int deathMarkHudY = 150;
  public static int senseInspectHudX = 220;
  public static int senseInspectHudY = 80;
  /**
   * -1 is the centred marker used by the text bar. It is the only negative value load accepts for
   * a HUD coordinate.
   */
  public static int textBarHudX = -1;
  public static int textBarHudY = 28;
  /** Near-distance threshold for sense inspection, in blocks (20–50). */
  public static int senseNearDistance = 20;
  /** Delay in milliseconds before a queued text ability fires. */
  public static int textAbilityAimDelayMs = 450;

  /**
   * Current sense radius, persisted to disk.
   * Starts at 80 on a fresh install.
   */
  public static int senseRadiusCurrent = 80;

  /**
   * Current danger-sense radius, persisted independently of the other two modes.
   */
  public static int dangerSenseRadiusCurrent = 80;

  /**
   * Current death-mark radius, persisted independently so each mode keeps
   * its own last-used range.
   */
  public static int deathMarkRadiusCurrent = 64;

  /**
   * Relative path, resolved against the process working directory.
   */
  private static final File FILE = new File("voicemod/config.properties");

  private VoiceConfig() {}

  public static void load() {
    // On a first run the defaults are written out and nothing is parsed.
    if (!FILE.exists()) {
      save();
      return;
    }
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(FILE)) {
      p.load(in);
    } catch (Exception e) {
      // An unreadable file leaves every field at its current value, because parsing is skipped
      // entirely.
      return;
    }
    // Each key follows the same rule: missing or non-numeric keeps the current value, and
    // out-of-range values are clamped. For example, "300" becomes 256 and "abc" stays 256.
    senseRadiusMax = clampInt(p.getProperty("senseRadiusMax"), senseRadiusMax, 20, 256);
    dangerSenseRadiusMax =
        clampInt(p.getProperty("dangerSenseRadiusMax"), dangerSenseRadiusMax, 20, 256);
    deathMarkRadiusMax =
        clampInt(p.getProperty("deathMarkRadiusMax"), deathMarkRadiusMax, 20, 256);
    killRadiusMax = clampInt(p.getProperty("killRadiusMax"), killRadiusMax, 20, 100);
    maxDeathMarks = clampInt(p.getProperty("maxDeathMarks"), maxDeathMarks, 1, 50);
    killMovementFreezeSeconds =
        clampInt(p.getProperty("killMovementFreezeSeconds"), killMovementFreezeSeconds, 0, 30);
    voiceStrictness =
        clampInt(p.getProperty("voiceStrictness"), voiceStrictness, 0, 100);
    enableDeathEffects =
        parseBool(p.getProperty("enableDeathEffects"), enableDeathEffects);
    enableScreenDarkening =
        parseBool(p.getProperty("enableScreenDarkening"), enableScreenDarkening);
    enableReflexFov = parseBool(p.getProperty("enableReflexFov"), enableReflexFov);
    statusHudX = clampInt(p.getProperty("statusHudX"), statusHudX, 0, 10_000);
    statusHudY = clampInt(p.getProperty("statusHudY"), statusHudY, 0, 10_000);
    dangerHudX = clampInt(p.getProperty("dangerHudX"), dangerHudX, 0, 10_000);
    dangerHudY = clampInt(p.getProperty("dangerHudY"), dangerHudY, 0, 10_000);
    deathMarkHudX = clampInt(p.getProperty("deathMarkHudX"), deathMarkHudX, 0, 10_000);
    deathMarkHudY = clampInt(p.getProperty("deathMarkHudY"), deathMarkHudY, 0, 10_000);
    senseInspectHudX =
        clampInt(p.getProperty("senseInspectHudX"), senseInspectHudX, 0, 10_000);
    senseInspectHudY =
        clampInt(p.getProperty("senseInspectHudY"), senseInspectHudY, 0, 10_000);
    // The lower bound of -1 lets the centred marker survive a save and load round trip.
    textBarHudX = clampInt(p.getProperty("textBarHudX"), textBarHudX, -1, 10_000);
    textBarHudY = clampInt(p.getProperty("textBarHudY"), textBarHudY, 0, 10_000);
    senseNearDistance =
        clampInt(p.getProperty("senseNearDistance"), senseNearDistance, 20, 50);
    textAbilityAimDelayMs =
        clampInt(p.getProperty("textAbilityAimDelayMs"), textAbilityAimDelayMs, 0, 3000);

    // Persisted last-used radii for each mode.
    senseRadiusCurrent =
        clampInt(p.getProperty("senseRadiusCurrent"), senseRadiusCurrent, 20, 256);
    dangerSenseRadiusCurrent =
        clampInt(
            p.getProperty("dangerSenseRadiusCurrent"), dangerSenseRadiusCurrent, 20, 256);
    deathMarkRadiusCurrent =
        clampInt(
            p.getProperty("deathMarkRadiusCurrent"), deathMarkRadiusCurrent, 20, 256);
  }

  /**
   * Updates only the three current-radius values in the config file, keeping
   * the other settings already stored there.
   */
  public static void saveCurrentRadii() {
    // Reads the existing file first so the other keys are kept. If the file is missing or
    // unreadable, the rewritten file holds only these three keys.
    Properties p = new Properties();
    if (FILE.exists()) {
      try (FileInputStream in = new FileInputStream(FILE)) {
        p.load(in);
      } catch (Exception ignored) {
      }
    }
    p.setProperty("senseRadiusCurrent", Integer.toString(senseRadiusCurrent));
    p.setProperty("dangerSenseRadiusCurrent", Integer.toString(dangerSenseRadiusCurrent));
    p.setProperty("deathMarkRadiusCurrent", Integer.toString(deathMarkRadiusCurrent));
    try {
      File dir = FILE.getParentFile();
      // Creates the directory on first write, so the output stream can open the file.
      if (dir != null && !dir.exists()) dir.mkdirs();
      try (FileOutputStream out = new FileOutputStream(FILE)) {
        // Properties.store writes the given comment line and a timestamp line before the entries.
        p.store(out, "VoiceMod / Death Ability config");
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Rebuilds the file from the fields alone and replaces it entirely, without reading what was
   * there.
   */
  public static void save() {
    Properties p = new Properties();
    p.setProperty("senseRadiusMax", Integer.toString(senseRadiusMax));
    p.setProperty("dangerSenseRadiusMax", Integer.toString(dangerSenseRadiusMax));
    p.setProperty("deathMarkRadiusMax", Integer.toString(deathMarkRadiusMax));
    p.setProperty("killRadiusMax", Integer.toString(killRadiusMax));
    p.setProperty("maxDeathMarks", Integer.toString(maxDeathMarks));
    p.setProperty("killMovementFreezeSeconds", Integer.toString(killMovementFreezeSeconds));
    p.setProperty("voiceStrictness", Integer.toString(voiceStrictness));
    p.setProperty("enableDeathEffects", Boolean.toString(enableDeathEffects));
    p.setProperty("enableScreenDarkening", Boolean.toString(enableScreenDarkening));
    p.setProperty("enableReflexFov", Boolean.toString(enableReflexFov));
    p.setProperty("statusHudX", Integer.toString(statusHudX));
    p.setProperty("statusHudY", Integer.toString(statusHudY));
    p.setProperty("dangerHudX", Integer.toString(dangerHudX));
    p.setProperty("dangerHudY", Integer.toString(dangerHudY));
    p.setProperty("deathMarkHudX", Integer.toString(deathMarkHudX));
    p.setProperty("deathMarkHudY", Integer.toString(deathMarkHudY));
    p.setProperty("senseInspectHudX", Integer.toString(senseInspectHudX));
    p.setProperty("senseInspectHudY", Integer.toString(senseInspectHudY));
    p.setProperty("textBarHudX", Integer.toString(textBarHudX));
    p.setProperty("textBarHudY", Integer.toString(textBarHudY));
    p.setProperty("senseNearDistance", Integer.toString(senseNearDistance));
    p.setProperty("textAbilityAimDelayMs", Integer.toString(textAbilityAimDelayMs));
    p.setProperty("senseRadiusCurrent", Integer.toString(senseRadiusCurrent));
    p.setProperty("dangerSenseRadiusCurrent", Integer.toString(dangerSenseRadiusCurrent));
    p.setProperty("deathMarkRadiusCurrent", Integer.toString(deathMarkRadiusCurrent));
    try {
      File dir = FILE.getParentFile();
      if (dir != null && !dir.exists()) dir.mkdirs();
      try (FileOutputStream out = new FileOutputStream(FILE)) {
        p.store(out, "VoiceMod / Death Ability config");
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * The value is trimmed and parsed, then bounded. For example, " -5 " with bounds -1 and 10000
   * gives -1. Only a missing key or a NumberFormatException falls back to def.
   */
  private static int clampInt(String s, int def, int min, int max) {
    if (s == null) return def;
    try {
      return Math.max(min, Math.min(max, Integer.parseInt(s.trim())));
    } catch (NumberFormatException e) {
      return def;
    }
  }

  /**
   * Only a missing key keeps def. Any other text that is not "true", ignoring case, such as "yes",
   * becomes false.
   */
  private static boolean parseBool(String s, boolean def) {
    if (s == null) return def;
    return Boolean.parseBoolean(s.trim());
  }
}
