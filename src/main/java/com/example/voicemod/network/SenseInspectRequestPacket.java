package com.example.voicemod.network;

import com.example.voicemod.SenseInspectHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client → Server: ask the server for a one-shot inspect of an entity.
 * Server validates the target is in range, then returns a response with
 * health, armor, effects.
 *
 * Server never returns anything for targets outside {@code radius} — anti-X-ray.
 */
public class SenseInspectRequestPacket {

    private final int entityId;
    private final double radius;

    public SenseInspectRequestPacket(int entityId, double radius) {
        this.entityId = entityId;
        this.radius = radius;
    }

    public static void encode(SenseInspectRequestPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeDouble(msg.radius);
    }

    public static SenseInspectRequestPacket decode(FriendlyByteBuf buf) {
        return new SenseInspectRequestPacket(buf.readInt(), buf.readDouble());
    }

    public static void handle(SenseInspectRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Entity e = player.m_9236_().m_6815_(msg.entityId);
            // Dead entities, non-living ones and the sender get no reply at all.
            if (!(e instanceof LivingEntity living) || !living.m_6084_() || e == player) return;

            // Same 20..256 clamp as SenseGlowPacket, so a larger request cannot widen the range;
            // e.g. 300 becomes 256.
            double r = Math.max(20, Math.min(256, msg.radius));
            if (player.m_20280_(living) > r * r) return; // server-side range check (anti-cheat)

            // Sent only to the requester, tagged with the entity's id so the client can match the
            // reply.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SenseInspectResponsePacket(
                            living.m_19879_(),
                            living.m_21223_(),
                            living.m_21233_(),
                            SenseInspectHelper.armorSummary(living),
                            SenseInspectHelper.effects(living)));
        });
        ctx.get().setPacketHandled(true);
    }
}
