/*
 * Sends one radius from client to server, where DangerSenseHandler.scan runs for the sender with
 * it. encode and decode must keep the same layout of a single double, since the buffer carries
 * nothing else.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: rescan the sender's danger sense within the radius.
 */
public class DangerSenseScanPacket {

    private final double radius;

    public DangerSenseScanPacket(double radius) { this.radius = radius; }

    public static void encode(DangerSenseScanPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static DangerSenseScanPacket decode(FriendlyByteBuf buf) {
        return new DangerSenseScanPacket(buf.readDouble());
    }

    public static void handle(DangerSenseScanPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The radius reaches scan exactly as the client wrote it.
            DangerSenseHandler.scan(player, msg.radius);
        });
        ctx.get().setPacketHandled(true);
    }
}
