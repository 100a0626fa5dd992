/*
 * Carries one entity id from client to server. On the server thread the handler finds that entity
 * in the sender's level and removes its effects, but only for a living entity that is not a player
 * and lies within the distance limit.
 */
package com.example.voicemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: remove every effect from the given entity (-1 = none).
 */
public class ClearEffectsPacket {

    private final int entityId;

    public ClearEffectsPacket(int entityId) { this.entityId = entityId; }

    public static void encode(ClearEffectsPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static ClearEffectsPacket decode(FriendlyByteBuf buf) {
        return new ClearEffectsPacket(buf.readInt());
    }

    /**
     * getSender is null when no server player sent the packet, so the queued job quits before
     * touching the world.
     */
    public static void handle(ClearEffectsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity entity = player.m_9236_().m_6815_(msg.entityId);
            // A lookup that finds nothing, as for the id -1, also fails the instanceof test, so no
            // separate null check is needed.
            if (!(entity instanceof LivingEntity living) || living instanceof Player) return;
            // The limit is written as 256 * 256 = 65536, the square of 256, so the value it is
            // compared with is a squared distance.
            if (player.m_20280_(entity) > 256 * 256) return;
            living.m_21219_();
        });
        ctx.get().setPacketHandled(true);
    }
}
