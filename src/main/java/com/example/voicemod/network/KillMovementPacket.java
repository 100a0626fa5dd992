/*
 * Sends an entity id from client to server. The handler looks that entity up in the sender's level
 * and, if it passes the checks, passes sender and target to KillMovementManager.mark. The checks
 * match those of ClearEffectsPacket: a living entity that is not a player and lies within the
 * squared limit of 65536.
 */
package com.example.voicemod.network;

import com.example.voicemod.KillMovementManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: curse the given entity with kill movement.
 */
public class KillMovementPacket {

    private final int entityId;

    public KillMovementPacket(int entityId) { this.entityId = entityId; }

    public static void encode(KillMovementPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static KillMovementPacket decode(FriendlyByteBuf buf) {
        return new KillMovementPacket(buf.readInt());
    }

    public static void handle(KillMovementPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity entity = player.m_9236_().m_6815_(msg.entityId);
            // An unknown id yields no LivingEntity and ends the job, and players are filtered out
            // before anything is marked.
            if (!(entity instanceof LivingEntity target) || target instanceof Player) return;
            if (player.m_20280_(entity) > 256 * 256) return;
            KillMovementManager.mark(player, target);
        });
        ctx.get().setPacketHandled(true);
    }
}
