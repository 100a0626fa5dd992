/*
 * State for each player lives in their persistent NBT data: a flag, the watched id, a return
 * snapshot of game mode, position and look, and the locked landing spot. An in-memory map holds
 * kill-triggered return deadlines. teleportTo saves the snapshot on the first watch only, switches
 * to spectator and records the lock spot. The server tick first runs due returns, then re-pins
 * every active watcher. returnTo restores the snapshot and clears the watch keys, and
 * clearOnDisconnect drops the watch keys and pending return without moving the player.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SenseTeleportAckPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Spectator-view teleport to a sensed entity. While watching, the player is
 * held at a fixed spot; once the watched target is killed, the player is
 * returned to where they were 2 seconds later.
 */
public final class SenseTeleportHandler {

    private static final int RETURN_AFTER_KILL_TICKS = 40; // 2 seconds

    /**
     * ACTIVE and TARGET mark the current watch; the mode, position and look keys are the return
     * snapshot, written only when a watch starts fresh.
     */
    private static final String TAG_ACTIVE = "voicemod_sense_tp_active";
    private static final String TAG_MODE = "voicemod_sense_rmode";
    private static final String TAG_TARGET = "voicemod_sense_target";
    private static final String TAG_X = "voicemod_sense_rx";
    private static final String TAG_Y = "voicemod_sense_ry";
    private static final String TAG_Z = "voicemod_sense_rz";
    private static final String TAG_YAW = "voicemod_sense_ryaw";
    private static final String TAG_PITCH = "voicemod_sense_rpitch";

    // Watch-lock: the position held while watching.
    private static final String TAG_LX = "voicemod_sense_lx";
    private static final String TAG_LY = "voicemod_sense_ly";
    private static final String TAG_LZ = "voicemod_sense_lz";

    /**
     * Server tick at which each player's return runs, keyed by UUID; it is kept only in memory.
     */
    private static final Map<UUID, Integer> pendingReturnTick = new HashMap<>();

    private SenseTeleportHandler() {
    }

    /**
     * Validates the target, starts or switches a watch, pins the player beside the target facing
     * it and acknowledges to the client.
     */
    public static void teleportTo(ServerPlayer player, int entityId) {
        Entity target = player.m_284548_().m_6815_(entityId);
        if (!(target instanceof LivingEntity living) || !living.m_6084_()) {
            player.m_5661_(Component.m_237113_("Target not found.")
                    .m_130940_(ChatFormatting.RED), false);
            return;
        }

        double maxR = VoiceConfig.senseRadiusMax;
        // Compares squared distances to avoid a square root; a radius of 64 allows up to 4096.
        if (player.m_20280_(living) > maxR * maxR) {
            player.m_5661_(Component.m_237113_("Target is outside sense range ("
                    + (int) maxR + "m).").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // A return scheduled by an earlier kill would otherwise pull the player back out of this
        // new watch.
        cancelScheduledReturn(player);

        CompoundTag tag = player.getPersistentData();
        boolean alreadyWatching = tag.m_128471_(TAG_ACTIVE);
        // When switching targets mid-watch, the first snapshot is kept; overwriting it would save
        // spectator mode and the landing spot as the return point.
        if (!alreadyWatching) {
            tag.m_128359_(TAG_MODE, player.f_8941_.m_9290_().m_46405_());
            tag.m_128347_(TAG_X, player.m_20185_());
            tag.m_128347_(TAG_Y, player.m_20186_());
            tag.m_128347_(TAG_Z, player.m_20189_());
            tag.m_128350_(TAG_YAW, player.m_146908_());
            tag.m_128350_(TAG_PITCH, player.m_146909_());
            tag.m_128379_(TAG_ACTIVE, true);
        }
        // The target is always updated, so kills are matched against the newest watch.
        tag.m_128405_(TAG_TARGET, entityId);

        // Spectator, pinned at the landing spot by lockActiveWatchers.
        player.m_143403_(GameType.SPECTATOR);
        player.m_9213_(player);

        Vec3 dest = landingSpot(player, living);
        // The lock spot is stored before teleporting so lockActiveWatchers holds exactly the
        // landing spot.
        tag.m_128347_(TAG_LX, dest.f_82479_);
        tag.m_128347_(TAG_LY, dest.f_82480_);
        tag.m_128347_(TAG_LZ, dest.f_82481_);
        float[] look = faceEntity(player, dest, living);
        player.m_8999_(player.m_284548_(), dest.f_82479_, dest.f_82480_, dest.f_82481_, look[0], look[1]);
        applySenseNightVision(player);

        player.m_5661_(Component.m_237113_("Watching ")
                .m_7220_(living.m_7755_())
                .m_7220_(Component.m_237113_(" (look only)  •  say \"die\" to kill  •  Double Shift to leave")
                        .m_130940_(ChatFormatting.GRAY)), false);

        // Tells the client that the watch on this id is active.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SenseTeleportAckPacket(entityId, true));
    }

    /** True while the player watches the given entity. */
    public static boolean isWatching(ServerPlayer player, int entityId) {
        CompoundTag tag = player.getPersistentData();
        return tag.m_128471_(TAG_ACTIVE) && tag.m_128451_(TAG_TARGET) == entityId;
    }

    /** Schedules the return once the watched target has been killed. */
    public static void onGlobalSenseKill(ServerPlayer player, int killedEntityId) {
        // Kills of anything but the current target are ignored; a repeat call just moves the
        // deadline.
        if (!isWatching(player, killedEntityId)) return;

        scheduleReturn(player, RETURN_AFTER_KILL_TICKS);
        player.m_5661_(Component.m_237113_("Returning in 2 seconds...")
                .m_130940_(ChatFormatting.GRAY), true);
    }

    /**
     * Restores the saved mode and position and clears the watch, or, if no watch is active, only
     * reports that and sends an inactive ack.
     */
    public static void returnTo(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        if (!tag.m_128471_(TAG_ACTIVE)) {
            player.m_5661_(Component.m_237113_("No sense teleport to return from.")
                    .m_130940_(ChatFormatting.GRAY), false);
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SenseTeleportAckPacket(-1, false));
            return;
        }

        // A manual return drops any pending scheduled one so it cannot fire later.
        cancelScheduledReturn(player);

        // Falls back to survival when the stored mode name is missing or unknown; the mode is set
        // before the teleport.
        GameType prev = GameType.m_46402_(tag.m_128461_(TAG_MODE), GameType.SURVIVAL);
        player.m_9213_(player);
        player.m_143403_(prev);
        player.m_8999_(player.m_284548_(),
                tag.m_128459_(TAG_X),
                tag.m_128459_(TAG_Y),
                tag.m_128459_(TAG_Z),
                tag.m_128457_(TAG_YAW),
                tag.m_128457_(TAG_PITCH));
        removeSenseNightVision(player);

        // Lock and target keys are removed and the flag turned off so lockActiveWatchers skips the
        // player; the snapshot keys remain until the next fresh watch overwrites them.
        tag.m_128379_(TAG_ACTIVE, false);
        tag.m_128473_(TAG_TARGET);
        tag.m_128473_(TAG_LX);
        tag.m_128473_(TAG_LY);
        tag.m_128473_(TAG_LZ);

        player.m_5661_(Component.m_237113_("Returned to your previous position.")
                .m_130940_(ChatFormatting.GREEN), false);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SenseTeleportAckPacket(-1, false));
    }

    /** Every tick: run due returns, then hold active watchers in place. */
    public static void tick(MinecraftServer server) {
        // Returns run first, so a player returned this tick is already inactive and is not
        // re-pinned.
        tickPendingReturns(server);
        lockActiveWatchers(server);
    }

    /**
     * While a player has an active sense watch, re-apply their locked
     * position every tick and zero their velocity.
     */
    private static void lockActiveWatchers(MinecraftServer server) {
        // Skips players without an active flag or a stored lock spot.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            CompoundTag tag = player.getPersistentData();
            if (!tag.m_128471_(TAG_ACTIVE)) continue;
            if (!tag.m_128441_(TAG_LX)) continue;
            double lx = tag.m_128459_(TAG_LX);
            double ly = tag.m_128459_(TAG_LY);
            double lz = tag.m_128459_(TAG_LZ);
            // Teleports only after more than 0.01 blocks of drift (squared 1.0E-4); velocity is
            // zeroed every tick regardless.
            if (player.m_20275_(lx, ly, lz) > 1.0E-4) {
                player.m_6021_(lx, ly, lz);
            }
            player.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Yaw and pitch in degrees that aim from the player's eye at the given spot toward the
     * target's mid-height.
     */
    private static float[] faceEntity(ServerPlayer player, Vec3 from, LivingEntity target) {
        double dx = target.m_20185_() - from.f_82479_;
        double dz = target.m_20189_() - from.f_82481_;
        // Aims at the target's mid-height from the player's eye level at the given spot.
        double eyeY = from.f_82480_ + player.m_20188_() - player.m_20186_();
        double dy = (target.m_20186_() + target.m_20206_() * 0.5) - eyeY;
        double dh = Math.sqrt(dx * dx + dz * dz);
        // A target 2 blocks along +x (dx 2, dz 0) gives yaw atan2(-2, 0) = -90; a target below the
        // eye gives a positive pitch.
        float yaw = (float) (Math.atan2(-dx, dz) * (180.0 / Math.PI));
        float pitch = (float) -(Math.atan2(dy, dh) * (180.0 / Math.PI));
        return new float[] {yaw, pitch};
    }

    /**
     * Runs and removes every due return; a player who is offline when their deadline passes is
     * dropped without a return.
     */
    public static void tickPendingReturns(MinecraftServer server) {
        if (pendingReturnTick.isEmpty()) return;

        int now = server.m_129921_();
        Iterator<Map.Entry<UUID, Integer>> it = pendingReturnTick.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            if (now < entry.getValue()) continue;

            // The entry is removed through the iterator before returnTo runs, so the map is not
            // changed during iteration.
            it.remove();
            ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
            if (sp != null) {
                returnTo(sp);
            }
        }
    }

    private static void scheduleReturn(ServerPlayer player, int delayTicks) {
        // The deadline is the current server tick plus the delay: at tick 1000, a delay of 40
        // fires at tick 1040.
        pendingReturnTick.put(player.m_20148_(), player.f_8924_.m_129921_() + delayTicks);
    }

    private static void cancelScheduledReturn(ServerPlayer player) {
        pendingReturnTick.remove(player.m_20148_());
    }

    /**
     * Drops the pending return, night vision and watch keys, but does not restore the game mode or
     * position.
     */
    public static void clearOnDisconnect(ServerPlayer player) {
        cancelScheduledReturn(player);
        removeSenseNightVision(player);
        CompoundTag tag = player.getPersistentData();
        tag.m_128379_(TAG_ACTIVE, false);
        tag.m_128473_(TAG_TARGET);
        tag.m_128473_(TAG_LX);
        tag.m_128473_(TAG_LY);
        tag.m_128473_(TAG_LZ);
    }

    /**
     * Applied on each teleport and removed again on return and on disconnect.
     */
    private static void applySenseNightVision(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, -1, 0, false, false, false));
    }

    private static void removeSenseNightVision(ServerPlayer player) {
        player.m_21195_(MobEffects.f_19611_);
    }

    /**
     * Places the player beside the target on the side they came from, raised above its top.
     */
    private static Vec3 landingSpot(ServerPlayer player, LivingEntity target) {
        Vec3 toPlayer = player.m_20182_().m_82546_(target.m_20182_());
        Vec3 horizontal = new Vec3(toPlayer.f_82479_, 0.0, toPlayer.f_82481_);
        // When the player is straight above or below the target, there is no horizontal direction,
        // so +x is used.
        if (horizontal.m_82556_() < 1.0E-4) {
            horizontal = new Vec3(1.0, 0.0, 0.0);
        } else {
            horizontal = horizontal.m_82541_();
        }
        // Example: target at (0, 64, 0), width 0.6 and height 1.8, player at (10, 70, 0) gives a
        // stand-off of 2.1 and a landing spot of (2.1, 66.55, 0).
        double standOff = target.m_20205_() + 1.5;
        double x = target.m_20185_() + horizontal.f_82479_ * standOff;
        double z = target.m_20189_() + horizontal.f_82481_ * standOff;
        double y = target.m_20186_() + target.m_20206_() + 0.75;
        return new Vec3(x, y, z);
    }
}
