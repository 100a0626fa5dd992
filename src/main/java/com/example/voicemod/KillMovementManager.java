/*
 * Freezes a marked entity in place for a set time, then kills it the first time it moves. mark
 * stores one Mark per target UUID, replacing any earlier one. tick looks each entity up across all
 * server levels, pins it while freezeTicks is positive, and afterwards compares its position with
 * the last one seen. Entries leave when the entity is killed, cannot be found, fails m_6084_, or
 * is passed to onEntityDeath.
 */
package com.example.voicemod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class KillMovementManager {
    private KillMovementManager() {}

    private static final Map<UUID, Mark> MARKED = new HashMap<>();
    /**
     * Distance threshold, compared squared, so 0.06 becomes 0.0036.
     */
    private static final double MOVE_EPSILON = 0.06;

    private static final class Mark {
        Vec3 last;
        final Vec3 frozenPos;
        final UUID killer;
        int freezeTicks;

        Mark(Vec3 pos, UUID killer, int freezeTicks) {
            this.last = pos;
            this.frozenPos = pos;
            this.killer = killer;
            this.freezeTicks = freezeTicks;
        }
    }

    public static void mark(ServerPlayer player, LivingEntity target) {
        // Seconds to ticks at 20 per second: 3 gives 60, and a negative setting gives 0, which
        // skips the freeze.
        int freezeTicks = Math.max(0, VoiceConfig.killMovementFreezeSeconds) * 20;
        MARKED.put(target.m_20148_(), new Mark(target.m_20182_(), player.m_20148_(), freezeTicks));
    }

    public static void onEntityDeath(LivingEntity entity) {
        MARKED.remove(entity.m_20148_());
    }

    public static void tick(MinecraftServer server) {
        if (MARKED.isEmpty()) return;
        Iterator<Map.Entry<UUID, Mark>> it = MARKED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Mark> entry = it.next();
            LivingEntity living = null;
            ServerLevel found = null;
            for (ServerLevel level : server.m_129785_()) {
                Entity ent = level.m_8791_(entry.getKey());
                if (ent instanceof LivingEntity le) {
                    living = le;
                    found = level;
                    break;
                }
            }
            // Entities missing from every level or failing m_6084_ are dropped without effects.
            if (living == null || found == null || !living.m_6084_()) {
                it.remove();
                continue;
            }
            Mark mark = entry.getValue();
            // Hold the entity in place until the freeze period runs out
            if (mark.freezeTicks > 0) {
                freeze(living, mark.frozenPos);
                mark.freezeTicks--;
                // last is reset on each frozen tick, so the first free tick compares against the
                // pinned spot.
                mark.last = living.m_20182_();
                if (mark.freezeTicks == 0) living.m_146917_(0);
                continue;
            }
            // Any movement after the freeze kills the entity
            if (living.m_20182_().m_82557_(mark.last) > MOVE_EPSILON * MOVE_EPSILON) {
                // Removed through the iterator before the damage call; removing from MARKED
                // directly during this loop would break the iteration.
                it.remove();
                DeathEffects.play(found, living);
                ServerPlayer killer = server.m_6846_().m_11259_(mark.killer);
                // If the killer is not found online, the level's own damage source is used
                // instead.
                if (killer != null) {
                    living.m_6469_(killer.m_269291_().m_269075_(killer), Float.MAX_VALUE);
                } else {
                    living.m_6469_(found.m_269111_().m_269264_(), Float.MAX_VALUE);
                }
            } else {
                mark.last = living.m_20182_();
            }
        }
    }

    private static void freeze(LivingEntity living, Vec3 pos) {
        living.m_20256_(Vec3.f_82478_);
        living.f_19789_ = 0.0F;
        living.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The m_146917_ value is pushed 40 past m_146891_ on each frozen tick and set back to 0
        // when the freeze ends.
        living.m_146917_(living.m_146891_() + 40);
        if (living instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            mob.m_6710_(null);
            mob.m_21564_(0.0F);
            mob.m_21570_(0.0F);
            mob.m_21567_(0.0F);
            mob.m_6862_(false);
        }
    }
}
