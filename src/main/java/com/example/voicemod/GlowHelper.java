package com.example.voicemod;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Shared glow and team helpers for danger sense and death mark.
 */
public final class GlowHelper {
    /** Same length as the sense glow; the 10-tick rescans keep renewing it. */
    private static final int TEMPORARY_GLOW_TICKS = 40;

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private GlowHelper() {}

    /** Creates the team with the given colour when it is missing. */
    public static void ensureTeam(Scoreboard sb, String name, ChatFormatting color) {
        PlayerTeam team = sb.m_83489_(name);
        // The colour is set only when the team is created; a team that already exists keeps
        // whatever colour it has.
        if (team == null) {
            team = sb.m_83492_(name);
            team.m_83351_(color);
        }
    }

    /** Takes the entry out of each named team that holds it. */
    public static void removeFromTeams(Scoreboard sb, String entry, String... teams) {
        // Teams that do not exist or do not hold the entry are skipped, so repeating the call
        // changes nothing.
        for (String name : teams) {
            PlayerTeam team = sb.m_83489_(name);
            if (team != null && team.m_6809_().contains(entry)) {
                sb.m_6519_(entry, team);
            }
        }
    }

    /**
     * Puts the entity in the team and makes it glow with no particles: endless when persistent,
     * otherwise short.
     */
    public static void applyTeamGlow(LivingEntity e, Scoreboard sb, String team, boolean persistent) {
        PlayerTeam pt = sb.m_83489_(team);
        // A missing team is skipped, but the glow below is still applied; the contains check stops
        // a second add.
        if (pt != null && !pt.m_6809_().contains(e.m_20149_())) {
            sb.m_6546_(e.m_20149_(), pt);
        }
        // Amplifier 0 with both flags false, so no particles show; -1 makes it endless.
        e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, persistent ? -1 : TEMPORARY_GLOW_TICKS, 0, false, false));
    }

    /** The living entity with that UUID in the level, or null. */
    public static LivingEntity findLivingByUuid(ServerLevel level, UUID uuid) {
        Entity e = level.m_8791_(uuid);
        // Null both when no entity has the UUID and when that entity is not a LivingEntity.
        return e instanceof LivingEntity living ? living : null;
    }

    /** Takes the entity out of those teams and removes its glow. */
    public static void clearTemporaryGlow(LivingEntity e, Scoreboard sb, String... teams) {
        removeFromTeams(sb, e.m_20149_(), teams);
        // Drops the effect whatever its duration, so an endless glow from applyTeamGlow goes too.
        e.m_21195_(MobEffects.f_19619_);
    }
}
