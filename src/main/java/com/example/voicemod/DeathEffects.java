package com.example.voicemod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Particle and sound burst at a target's center, spread scaled to its size.
 *  Does nothing when {@link VoiceConfig#enableDeathEffects} is off. */
public final class DeathEffects {

    private DeathEffects() {}

    /**
     * Runs on the server level, so every nearby client sees the particles and hears the sounds.
     */
    public static void play(ServerLevel level, Entity target) {
        if (!VoiceConfig.enableDeathEffects) return;

        // The mob's center, with the particle spread sized to its bounds so the effect
        // stays on it whether it's a chicken or an ender dragon.
        double x = target.m_20185_();
        double y = target.m_20186_() + target.m_20206_() * 0.5;
        double z = target.m_20189_();
        // A spread of 30% of the bounding box, with floors so tiny mobs still get a visible burst;
        // for example a 0.6-wide mob gets 0.18, which is raised to 0.2.
        double sx = Math.max(0.2, target.m_20205_() * 0.3);
        double sy = Math.max(0.3, target.m_20206_() * 0.3);

        // A single particle with zero spread and zero speed, placed exactly at the center.
        level.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123745_, x, y, z, 18, sx, sy, sx, 0.05);
        level.m_8767_(ParticleTypes.f_123746_, x, y, z, 9, sx * 0.8, sy * 0.8, sx * 0.8, 0.03);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 12, sx, sy, sx, 0.12);
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.4f, 1.7f);
        level.m_6263_(null, x, y, z, SoundEvents.f_12404_, SoundSource.PLAYERS, 0.8f, 0.8f);
    }
}
