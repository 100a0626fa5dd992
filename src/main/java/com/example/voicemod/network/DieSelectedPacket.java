/*
 * An empty client-to-server signal with no payload. On the server thread the handler asks
 * DeathMarkManager.killMarked to act on the sending player's marks.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: kill every entity the sender has death-marked.
 */
public class DieSelectedPacket {

    public static void encode(DieSelectedPacket msg, FriendlyByteBuf buf) {}

    public static DieSelectedPacket decode(FriendlyByteBuf buf) {
        return new DieSelectedPacket();
    }

    public static void handle(DieSelectedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there are no marks to act on, so the job stops.
            if (player == null) return;
            DeathMarkManager.killMarked(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
