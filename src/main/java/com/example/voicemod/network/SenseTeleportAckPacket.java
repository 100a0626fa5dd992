/*
 * A server-to-client message pairing an entity id with an active flag, written as an int and then
 * a boolean. On the client it forwards both values to ClientEvents.onSenseTeleportAck.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: a sense watch started on the entity (active) or ended (-1, inactive).
 */
public class SenseTeleportAckPacket {

    private final int entityId;
    private final boolean active;

    public SenseTeleportAckPacket(int entityId, boolean active) {
        this.entityId = entityId;
        this.active = active;
    }

    public static void encode(SenseTeleportAckPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.active);
    }

    public static SenseTeleportAckPacket decode(FriendlyByteBuf buf) {
        // The reads follow the write order in encode, the int first and then the boolean, so
        // changing one side alone would garble both fields.
        return new SenseTeleportAckPacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(SenseTeleportAckPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor limits the call to the client side, so the server never needs the
        // ClientEvents class.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.onSenseTeleportAck(msg.entityId, msg.active)));
        ctx.get().setPacketHandled(true);
    }
}
