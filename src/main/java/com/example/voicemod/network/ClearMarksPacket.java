/*
 * An empty client-to-server signal: encode writes nothing and decode builds a fresh instance. On
 * the server thread the handler passes the sending player to DeathMarkManager.clearMarks.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: drop all of the sender's death marks.
 */
public class ClearMarksPacket {

    public static void encode(ClearMarksPacket msg, FriendlyByteBuf buf) {}

    public static ClearMarksPacket decode(FriendlyByteBuf buf) {
        return new ClearMarksPacket();
    }

    public static void handle(ClearMarksPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there are no marks to clear, so the job ends here.
            if (player == null) return;
            DeathMarkManager.clearMarks(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
