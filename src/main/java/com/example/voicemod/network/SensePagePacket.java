/*
 * A server-to-client message that holds a page number as an int. On the client's main thread it
 * calls ClientEvents.openSensePage with that number.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: show the given Global Sense page in chat.
 */
public class SensePagePacket {

    private final int page;

    public SensePagePacket(int page) { this.page = page; }

    public static void encode(SensePagePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.page);
    }

    public static SensePagePacket decode(FriendlyByteBuf buf) {
        return new SensePagePacket(buf.readInt());
    }

    public static void handle(SensePagePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the nested supplier only on the client side, so a server that receives
        // this never loads ClientEvents.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.openSensePage(msg.page)));
        ctx.get().setPacketHandled(true);
    }
}
