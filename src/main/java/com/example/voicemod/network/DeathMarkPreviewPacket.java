/*
 * Carries a radius from client to server and, on the server thread, hands it with the sender to
 * DeathMarkManager.updatePreview. The class comment's rule that 0 clears the preview is left to
 * that method.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: refresh the sender's death-mark preview within the radius (0 clears it).
 */
public class DeathMarkPreviewPacket {

    /**
     * Written and read as one double, so encode and decode stay in step.
     */
    private final double radius;

    public DeathMarkPreviewPacket(double radius) { this.radius = radius; }

    public static void encode(DeathMarkPreviewPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static DeathMarkPreviewPacket decode(FriendlyByteBuf buf) {
        return new DeathMarkPreviewPacket(buf.readDouble());
    }

    public static void handle(DeathMarkPreviewPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            DeathMarkManager.updatePreview(player, msg.radius);
        });
        ctx.get().setPacketHandled(true);
    }
}
