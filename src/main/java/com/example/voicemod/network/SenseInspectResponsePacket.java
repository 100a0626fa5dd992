/*
 * Carries an inspect snapshot from server to client: entity id, health, max health, an optional
 * armor summary and a list of effects. encode and decode must keep one field order. The effect
 * list is prefixed by its count, and each entry is written as name, amplifier, duration ticks and
 * beneficial flag. On the client, handle passes the fields unchanged to
 * SenseOverlayRenderer.applyInspectData.
 */
package com.example.voicemod.network;

import com.example.voicemod.SenseInspectHelper;
import com.example.voicemod.SenseOverlayRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: returns a one-shot inspect snapshot for an entity.
 * Carries only data the server has already validated as "in sense range" — anti-X-ray.
 */
public class SenseInspectResponsePacket {

    private final int entityId;
    private final float health;
    private final float maxHealth;
    private final String armorSummary;
    private final List<SenseInspectHelper.EffectInfo> effects;

    public SenseInspectResponsePacket(int entityId, float health, float maxHealth,
                                      String armorSummary, List<SenseInspectHelper.EffectInfo> effects) {
        this.entityId = entityId;
        this.health = health;
        this.maxHealth = maxHealth;
        this.armorSummary = armorSummary;
        this.effects = effects;
    }

    public static void encode(SenseInspectResponsePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeFloat(msg.health);
        buf.writeFloat(msg.maxHealth);
        // A null summary is sent as an empty string, and decode turns an empty string back into
        // null. So an empty summary also arrives as null.
        buf.m_130070_(msg.armorSummary == null ? "" : msg.armorSummary);
        // The count goes first so that decode knows how many entries to read. effects must not be
        // null here, because size() is called on it.
        buf.m_130130_(msg.effects.size());
        for (SenseInspectHelper.EffectInfo e : msg.effects) {
            buf.m_130070_(e.name());
            buf.m_130130_(e.amplifier());
            buf.m_130130_(e.durationTicks());
            buf.writeBoolean(e.beneficial());
        }
    }

    public static SenseInspectResponsePacket decode(FriendlyByteBuf buf) {
        int entityId = buf.readInt();
        float h = buf.readFloat();
        float mh = buf.readFloat();
        String armor = buf.m_130277_();
        if (armor.isEmpty()) armor = null;
        int eCount = buf.m_130242_();
        List<SenseInspectHelper.EffectInfo> effects = new ArrayList<>(eCount);
        for (int i = 0; i < eCount; i++) {
            // Java evaluates these reads left to right, so the argument order must match the write
            // order in encode: name, amplifier, duration, beneficial.
            effects.add(new SenseInspectHelper.EffectInfo(
                    buf.m_130277_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean()));
        }
        return new SenseInspectResponsePacket(entityId, h, mh, armor, effects);
    }

    public static void handle(SenseInspectResponsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // This runs only on the client dist, which keeps the renderer class out of server code.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        SenseOverlayRenderer.applyInspectData(msg.entityId, msg.health, msg.maxHealth,
                                msg.armorSummary, msg.effects)));
        ctx.get().setPacketHandled(true);
    }
}
