/*
 * An empty client-to-server message. Nothing is written to or read from the buffer, and on the
 * server the handler passes the sending player to DangerSenseHandler.disable.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: turn the sender's danger sense off and clear its glow.
 */
public class DangerSenseDisablePacket {

    public static void encode(DangerSenseDisablePacket msg, FriendlyByteBuf buf) {}

    public static DangerSenseDisablePacket decode(FriendlyByteBuf buf) {
        return new DangerSenseDisablePacket();
    }

    public static void handle(DangerSenseDisablePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the call to the server's main thread, while setPacketHandled below
        // runs at once, before that job does.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            DangerSenseHandler.disable(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
