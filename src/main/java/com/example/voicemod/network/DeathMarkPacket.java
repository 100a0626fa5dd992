/*
 * Carries one entity id from client to server and turns it into a death-mark attempt by the
 * sending player. encode and decode write and read that id as a single int, in the same order. On
 * the server thread, handle looks the id up in the sender's level and drops the request unless the
 * target is a living non-player that passes the m_6084_ check and the 256 * 256 limit on m_20280_.
 * It then defers to DeathMarkManager.tryMark, and sends the "Marked" line only when that returns
 * true.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: requesting a death-mark on a target entity.
 *
 * The server checks the target and range, then leaves the final decision to
 * {@link DeathMarkManager#tryMark}. This packet is just a request.
 */
public class DeathMarkPacket {

    private final int entityId;

    public DeathMarkPacket(int entityId) { this.entityId = entityId; }

    public static void encode(DeathMarkPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static DeathMarkPacket decode(FriendlyByteBuf buf) {
        return new DeathMarkPacket(buf.readInt());
    }

    public static void handle(DeathMarkPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lambda runs later on the main thread, while setPacketHandled below is called at
        // once, outside that work.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity entity = player.m_9236_().m_6815_(msg.entityId);
            if (!(entity instanceof LivingEntity target)) return;
            if (target instanceof Player || !target.m_6084_()) return;
            if (player.m_20280_(target) > 256 * 256) return;

            if (DeathMarkManager.tryMark(player, target)) {
                player.m_5661_(
                        Component.m_237113_("Marked ")
                                .m_7220_(target.m_7755_())
                                .m_130940_(ChatFormatting.WHITE),
                        true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
