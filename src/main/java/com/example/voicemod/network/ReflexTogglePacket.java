/*
 * Carries a single boolean from client to server and stores it on the sending player, so the
 * reflex setting lives with the player rather than with this message.
 */
package com.example.voicemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: turns the sender's reflex on or off.
 */
public class ReflexTogglePacket {

    private final boolean enabled;

    public ReflexTogglePacket(boolean enabled) { this.enabled = enabled; }

    public static void encode(ReflexTogglePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
    }

    public static ReflexTogglePacket decode(FriendlyByteBuf buf) {
        return new ReflexTogglePacket(buf.readBoolean());
    }

    public static void handle(ReflexTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The flag is stored in the sender's Forge persistent data under "voicemod_reflex".
            // Each packet overwrites the stored value, so sending the same flag twice leaves it
            // unchanged.
            player.getPersistentData().m_128379_("voicemod_reflex", msg.enabled);
        });
        ctx.get().setPacketHandled(true);
    }
}
