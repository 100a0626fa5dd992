/*
 * Forge entry point: the constructor loads VoiceConfig, then registers ModNetwork.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;

import net.minecraftforge.fml.common.Mod;

/**
 * Main mod entry point.
 */
@Mod(VoiceMod.MODID)
public class VoiceMod {
    public static final String MODID = "voicemod";

    public VoiceMod() {
        VoiceConfig.load();
        ModNetwork.register();
    }
}
