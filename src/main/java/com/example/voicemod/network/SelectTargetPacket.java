/*
 * Carries one entity id from server to client as a single int and hands it to
 * ClientEvents.onSenseTeleportAck, always with true as the second argument.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: passes the selected target entity on to the client's
 * sense-teleport handling.
 */
public class SelectTargetPacket {

    private final int entityId;

    public SelectTargetPacket(int entityId) { this.entityId = entityId; }

    public static void encode(SelectTargetPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static SelectTargetPacket decode(FriendlyByteBuf buf) {
        return new SelectTargetPacket(buf.readInt());
    }

    public static void handle(SelectTargetPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the inner supplier only on the client dist. The double lambda keeps
        // the ClientEvents reference from being touched on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.onSenseTeleportAck(msg.entityId, true)));
        ctx.get().setPacketHandled(true);
    }
}
