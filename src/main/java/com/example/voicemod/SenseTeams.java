/*
 * Holds the scoreboard team name constants for Sense, plus ALL, which lists each of the four
 * names.
 */
package com.example.voicemod;

/**
 * Scoreboard team names used by Sense.
 */
public final class SenseTeams {

    public static final String GREEN = "voicemod_green";
    public static final String RED = "voicemod_red";
    public static final String PURPLE = "voicemod_purple";
    public static final String AQUA = "voicemod_aqua";

    public static final String[] ALL = {GREEN, RED, PURPLE, AQUA};

    private SenseTeams() {
    }
}
