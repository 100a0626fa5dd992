/*
 * Tracks, per player, which entities that player has marked, and shows each mark by putting the
 * entity on a white scoreboard team through GlowHelper. A second per-player map holds the entities
 * lit red or green by a radius preview. Marks enter through tryMark, are re-applied by
 * refreshMarks and onEntityJoin, and leave through clearMarks, killMarked and onEntityDeath. Both
 * maps are static and shared by every caller, so entries stay across calls until something removes
 * them.
 */
package com.example.voicemod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

/**
 * Persistent white glow on marked entities per player, limited by {@link VoiceConfig#maxDeathMarks}.
 * Marks stay until cleared, killed, or the entity dies or can no longer be found.
 */
public final class DeathMarkManager {
    public static final int MAX_MARKS = 10;

    /**
     * Scoreboard team names; initScoreboard gives them white, red and green colors in that order.
     */
    public static final String TEAM_MARKED = "voicemod_dm_marked";
    public static final String TEAM_PREVIEW_HOSTILE = "voicemod_dm_hostile";
    public static final String TEAM_PREVIEW_PASSIVE = "voicemod_dm_passive";

    /** player UUID → marked entity UUIDs (insertion order) */
    private static final Map<UUID, LinkedHashSet<UUID>> MARKS = new HashMap<>();
    /** player UUID → entities currently glowing in the hold preview */
    private static final Map<UUID, Set<UUID>> PREVIEW_ENTITIES = new HashMap<>();

    private DeathMarkManager() {}

    /**
     * Passes each team name with its color to GlowHelper.ensureTeam; applyMark and updatePreview
     * call this first, so the teams are set up before any entity joins them.
     */
    public static void initScoreboard(Scoreboard sb) {
        GlowHelper.ensureTeam(sb, TEAM_MARKED, ChatFormatting.WHITE);
        GlowHelper.ensureTeam(sb, TEAM_PREVIEW_HOSTILE, ChatFormatting.RED);
        GlowHelper.ensureTeam(sb, TEAM_PREVIEW_PASSIVE, ChatFormatting.GREEN);
    }

    /** Any player's mark counts, as all marks share one team and its glow. */
    public static boolean isMarked(ServerPlayer player, UUID entityUuid) {
        // Scans every player's set; the player argument plays no part in the answer.
        return MARKS.values().stream().anyMatch(marks -> marks.contains(entityUuid));
    }

    /**
     * Zero for a player with no entry; an empty set left behind by tryMark also gives zero.
     */
    public static int markCount(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        return marks == null ? 0 : marks.size();
    }

    /** Returns true if marked (or already marked). Fails when limit reached. */
    public static boolean tryMark(ServerPlayer player, LivingEntity target) {
        // computeIfAbsent runs before the limit check, so a refused attempt still leaves an empty
        // set for the player.
        LinkedHashSet<UUID> marks = MARKS.computeIfAbsent(player.m_20148_(), k -> new LinkedHashSet<>());
        // Re-marking an entity already in the set succeeds even at the limit, because this check
        // comes first.
        if (marks.contains(target.m_20148_())) {
            return true;
        }
        // Example: with maxDeathMarks at 3 and three entities held, a fourth target is refused and
        // the player gets a red message naming the limit; nothing is added or applied.
        if (marks.size() >= VoiceConfig.maxDeathMarks) {
            player.m_5661_(
                    Component.m_237113_("Death Mark limit reached (" + VoiceConfig.maxDeathMarks + ")")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return false;
        }
        marks.add(target.m_20148_());
        applyMark(player.m_284548_(), target);
        return true;
    }

    /**
     * A scoreboard entry belongs to one team at a time, so the entity leaves every sense team and
     * both preview teams before joining the white marked team, and no other team's color stays in
     * effect.
     */
    public static void applyMark(ServerLevel level, LivingEntity entity) {
        Scoreboard sb = level.m_7654_().m_129896_();
        initScoreboard(sb);
        GlowHelper.removeFromTeams(sb, entity.m_20149_(), SenseTeams.ALL);
        GlowHelper.removeFromTeams(sb, entity.m_20149_(), TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
        GlowHelper.applyTeamGlow(entity, sb, TEAM_MARKED, true);
    }

    /**
     * removeIf keeps the survivors in insertion order: an entity that can't be found in the
     * player's current level, or fails m_6084_, is dropped, and every other one gets its mark
     * re-applied.
     */
    public static void refreshMarks(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        if (marks == null || marks.isEmpty()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        marks.removeIf(uuid -> {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            if (e == null || !e.m_6084_()) {
                return true;
            }
            applyMark(level, e);
            return false;
        });
    }

    public static void clearMarks(ServerPlayer player) {
        // Removing the player's set before the loop means the isMarked check below sees only other
        // players' marks.
        LinkedHashSet<UUID> marks = MARKS.remove(player.m_20148_());
        if (marks == null) {
            return;
        }
        ServerLevel level = player.m_284548_();
        Scoreboard sb = level.m_7654_().m_129896_();
        for (UUID uuid : marks) {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            // Entities not found in this level, or still marked by another player, keep whatever
            // glow they have; only the stored UUIDs are dropped.
            if (e != null && !isMarked(player, uuid)) {
                GlowHelper.clearTemporaryGlow(e, sb, TEAM_MARKED);
            }
        }
    }

    public static void killMarked(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        if (marks == null || marks.isEmpty()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        // Iterates a copy, since onEntityDeath removes from these same sets and the loop must not
        // depend on that.
        List<UUID> toKill = new ArrayList<>(marks);
        for (UUID uuid : toKill) {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            if (e != null && e.m_6084_()) {
                DeathEffects.play(level, e);
                // Float.MAX_VALUE is passed along with a damage source built from the player
                // through m_269291_().m_269075_.
                e.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
            }
        }
        // Ends by clearing all of this player's marks, including ones skipped above because they
        // could not be found.
        clearMarks(player);
    }

    /**
     * Re-applies the mark once for each player whose set holds this entity's UUID, so a
     * still-marked entity entering the level gets the white team back.
     */
    public static void onEntityJoin(ServerLevel level, LivingEntity entity) {
        for (Map.Entry<UUID, LinkedHashSet<UUID>> entry : MARKS.entrySet()) {
            if (entry.getValue().contains(entity.m_20148_())) {
                applyMark(level, entity);
            }
        }
    }

    /**
     * Drops the UUID from every player's set; no scoreboard change is made here.
     */
    public static void onEntityDeath(LivingEntity entity) {
        UUID dead = entity.m_20148_();
        for (LinkedHashSet<UUID> marks : MARKS.values()) {
            marks.remove(dead);
        }
    }

    /**
     * Hold-mode preview: glow living non-player entities within radius (clamped to 20..256),
     * red for hostile and green for passive. Skips already-marked entities, and skips hostile
     * entities while danger sense is active. A radius of 0 or less only clears the preview.
     */
    public static void updatePreview(ServerPlayer player, double radius) {
        ServerLevel level = player.m_284548_();
        Scoreboard sb = level.m_7654_().m_129896_();
        initScoreboard(sb);

        // Clear old preview
        Set<UUID> previous = PREVIEW_ENTITIES.remove(player.m_20148_());
        // The old preview is cleared on every call, before any new radius is looked at; marked
        // entities are left alone because applyMark already moved them to the marked team.
        if (previous != null) {
            for (UUID uuid : previous) {
                LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
                if (e != null && !isMarked(player, uuid)) {
                    clearPreviewGlow(player, e, sb);
                }
            }
        }
        if (radius <= 0) return;
        // Clamp example: radius 5 becomes 20, radius 300 becomes 256, radius 100 stays 100.
        double r = Math.max(20.0, Math.min(256.0, radius));
        boolean dangerActive = DangerSenseHandler.isActive(player);

        Set<UUID> current = new HashSet<>();
        AABB box = player.m_20191_().m_82400_(r);
        List<LivingEntity> living = level.m_6443_(
                LivingEntity.class,
                box,
                e -> e.m_6084_() && !(e instanceof Player)
        );
        for (LivingEntity e : living) {
            // The box query is padded out by r, so entities whose m_20280_ value exceeds r*r are
            // dropped here.
            if (player.m_20280_(e) > r * r) continue;
            if (isMarked(player, e.m_20148_())) continue;
            if (dangerActive && e instanceof Enemy) continue; // danger sense owns hostile glow
            String team = e instanceof Enemy ? TEAM_PREVIEW_HOSTILE : TEAM_PREVIEW_PASSIVE;
            // Taking the entity off both preview teams first clears a preview team set by any
            // other player's preview, as an entry holds one team at a time.
            GlowHelper.removeFromTeams(sb, e.m_20149_(), TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
            GlowHelper.applyTeamGlow(e, sb, team, false);
            current.add(e.m_20148_());
        }
        // Stored so the next call knows exactly which entities to clear.
        PREVIEW_ENTITIES.put(player.m_20148_(), current);
    }

    /**
     * Team removal always happens, but the effect MobEffects.f_19619_ is kept while danger sense
     * tracks the entity or any player has it marked.
     */
    private static void clearPreviewGlow(ServerPlayer player, LivingEntity entity, Scoreboard sb) {
        GlowHelper.removeFromTeams(sb, entity.m_20149_(), TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
        if (!DangerSenseHandler.isTracked(player, entity.m_20148_()) && !isMarked(player, entity.m_20148_())) {
            entity.m_21195_(MobEffects.f_19619_);
        }
    }

    /**
     * A radius of 0 makes updatePreview clear the old preview and return before scanning.
     */
    public static void clearPreview(ServerPlayer player) {
        updatePreview(player, 0);
    }
}
