package com.example.voicemod.network;

import com.example.voicemod.DeathEffects;
import com.example.voicemod.SenseTeleportHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: kill the given entity.
 *
 * Server validates the target is a LivingEntity within reach, and no player but the watched
 * one, before killing.
 */
public class KillEntityPacket {

    private final int entityId;

    public KillEntityPacket(int entityId) { this.entityId = entityId; }

    public static void encode(KillEntityPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static KillEntityPacket decode(FriendlyByteBuf buf) {
        return new KillEntityPacket(buf.readInt());
    }

    public static void handle(KillEntityPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Entity entity = player.m_9236_().m_6815_(msg.entityId);
            // An id with no entity in the sender's level ends the request.
            if (entity == null) return;

            // Anti-cheat: must be within generous reach
            double distSq = player.m_20280_(entity);
            double maxReach = 256.0;
            // Compared squared: 256.0 * 256.0 = 65,536, so no square root is needed.
            if (distSq > maxReach * maxReach) return;

            // Like the client's die: never a player, unless it is the one this player watches.
            if (entity instanceof Player && !SenseTeleportHandler.isWatching(player, msg.entityId)) return;

            // Effects and the watch's return follow only a hit that landed.
            if (entity instanceof LivingEntity living
                    && living.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE)) {
                // Non-living entities pass the checks above but skip this block, so nothing
                // happens to them.
                DeathEffects.play(player.m_284548_(), living);
                // Runs after the effects and only when the hurt call returned true.
                SenseTeleportHandler.onGlobalSenseKill(player, msg.entityId);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
