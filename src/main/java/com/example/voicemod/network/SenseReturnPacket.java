/*
 * An empty client-to-server request. Nothing is encoded, and on the main thread the handler passes
 * the sending player to SenseTeleportHandler.returnTo.
 */
package com.example.voicemod.network;

import com.example.voicemod.SenseTeleportHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: return the sender from a sense watch.
 */
public class SenseReturnPacket {

    public static void encode(SenseReturnPacket msg, FriendlyByteBuf buf) {}

    public static SenseReturnPacket decode(FriendlyByteBuf buf) {
        return new SenseReturnPacket();
    }

    public static void handle(SenseReturnPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The check above this call ensures returnTo is never reached without a sending
            // player.
            if (player == null) return;
            SenseTeleportHandler.returnTo(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
