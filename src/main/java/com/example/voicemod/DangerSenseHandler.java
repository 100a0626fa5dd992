/*
 * Gives a player a danger sense. scan finds living Enemy mobs around the player, makes each one
 * glow in one of three scoreboard teams by threat, and records which entities it coloured for that
 * player. The next scan compares against that record and removes the glow from entities that
 * dropped out; disable removes it from all of them. Entities that DeathMarkManager reports as
 * marked for the player are never recoloured or cleared here, so marks keep their own glow. State
 * lives in static collections keyed by player UUID until disable is called.
 */
package com.example.voicemod;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

public final class DangerSenseHandler {
   public static final String TEAM_FAR = "voicemod_ds_far";
   public static final String TEAM_NEAR = "voicemod_ds_near";
   public static final String TEAM_TARGET = "voicemod_ds_target";
   private static final double NEAR_DISTANCE = 32.0;
   /**
    * For each player UUID, the entity UUIDs coloured by that player's latest scan; the whole set
    * is replaced after each scan and removed by disable.
    */
   private static final Map<UUID, Set<UUID>> TRACKED = new HashMap<>();
   /**
    * Players who have scanned since their last disable: scan adds to it and disable removes from
    * it.
    */
   private static final Set<UUID> ACTIVE = new HashSet<>();

   private DangerSenseHandler() {
   }

   public static void initScoreboard(Scoreboard sb) {
      GlowHelper.ensureTeam(sb, TEAM_FAR, ChatFormatting.DARK_RED);
      GlowHelper.ensureTeam(sb, TEAM_NEAR, ChatFormatting.RED);
      GlowHelper.ensureTeam(sb, TEAM_TARGET, ChatFormatting.DARK_PURPLE);
   }

   public static boolean isActive(ServerPlayer player) {
      return ACTIVE.contains(player.m_20148_());
   }

   public static boolean isTracked(ServerPlayer player, UUID entityUuid) {
      Set<UUID> tracked = TRACKED.get(player.m_20148_());
      return tracked != null && tracked.contains(entityUuid);
   }

   public static void scan(ServerPlayer player, double radius) {
      ACTIVE.add(player.m_20148_());
      ServerLevel level = player.m_284548_();
      Scoreboard sb = level.m_7654_().m_129896_();
      initScoreboard(sb);
      // The radius is clamped to 20..256, so a request of 10 becomes 20, 300 becomes 256, and 100
      // stays 100.
      double r = Math.max(20.0, Math.min(256.0, radius));
      Set<UUID> current = new HashSet<>();
      Set<UUID> previous = TRACKED.getOrDefault(player.m_20148_(), Collections.emptySet());

      // The box query can return entities in its corners up to r·√3 away, so the squared-distance
      // check below trims the result to a sphere of radius r.
      for(LivingEntity living : level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(r), e -> e.m_6084_() && e instanceof Enemy && !(e instanceof Player))) {
         if (player.m_20280_(living) > r * r) {
            continue;
         }

         if (DeathMarkManager.isMarked(player, living.m_20148_())) {
            continue;
         }

         // Team priority: a Mob targeting this player goes to TEAM_TARGET at any distance;
         // otherwise 32 blocks or less is TEAM_NEAR and anything farther is TEAM_FAR, e.g. 30 →
         // near, 40 → far.
         double dist = Math.sqrt(player.m_20280_(living));
         String team;
         if (living instanceof Mob mob && mob.m_5448_() == player) {
            team = TEAM_TARGET;
         } else if (dist <= NEAR_DISTANCE) {
            team = TEAM_NEAR;
         } else {
            team = TEAM_FAR;
         }

         // The entity leaves both preview teams and all sense teams before joining its new one, so
         // it ends up in exactly one glow team even if an earlier scan coloured it differently.
         GlowHelper.removeFromTeams(sb, living.m_20149_(), DeathMarkManager.TEAM_PREVIEW_HOSTILE, DeathMarkManager.TEAM_PREVIEW_PASSIVE);
         GlowHelper.removeFromTeams(sb, living.m_20149_(), TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
         GlowHelper.applyTeamGlow(living, sb, team, false);
         current.add(living.m_20148_());
      }

      // Clear the glow from entities that were tracked last scan but are no longer in range
      for(UUID uuid : previous) {
         if (!current.contains(uuid)) {
            LivingEntity living = GlowHelper.findLivingByUuid(level, uuid);
            if (living != null && !DeathMarkManager.isMarked(player, uuid)) {
               GlowHelper.clearTemporaryGlow(living, sb, TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
            }
         }
      }

      // previous was read before this put, so the loop above compared against the last scan's set.
      // An empty result is stored as well, so the next scan has nothing old to clear.
      TRACKED.put(player.m_20148_(), current);
   }

   public static void disable(ServerPlayer player) {
      ACTIVE.remove(player.m_20148_());
      ServerLevel level = player.m_284548_();
      Scoreboard sb = level.m_7654_().m_129896_();
      Set<UUID> tracked = TRACKED.remove(player.m_20148_());
      // There is nothing to clear if the player never scanned or was already disabled; ACTIVE has
      // still been updated above.
      if (tracked == null) {
         return;
      }

      for(UUID uuid : tracked) {
         LivingEntity living = GlowHelper.findLivingByUuid(level, uuid);
         if (living != null && !DeathMarkManager.isMarked(player, uuid)) {
            GlowHelper.clearTemporaryGlow(living, sb, TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
         }
      }

   }
}
