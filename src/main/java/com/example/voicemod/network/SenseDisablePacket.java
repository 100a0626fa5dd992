/*
 * Takes nearby living entities off every team named in SenseTeams.ALL, at the sending player's
 * request. The packet has no fields, so encode writes nothing and decode builds an empty instance.
 * On the server thread, handle collects the living entities in the sender's box grown by 256. For
 * each team whose member list holds an entity's m_6302_ string, it removes the entity from that
 * team and calls m_21195_ with MobEffects.f_19619_.
 */
package com.example.voicemod.network;

import com.example.voicemod.SenseTeams;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: strip all Voicemod sense glow/teams from nearby entities.
 */
public class SenseDisablePacket {

    public static void encode(SenseDisablePacket msg, FriendlyByteBuf buf) {}

    public static SenseDisablePacket decode(FriendlyByteBuf buf) {
        return new SenseDisablePacket();
    }

    public static void handle(SenseDisablePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Scoreboard sb = player.m_20194_().m_129896_();
            AABB box = player.m_20191_().m_82400_(256);
            java.util.List<Entity> entities = player.m_9236_()
                    .m_6249_(player, box, e -> e instanceof LivingEntity);
            for (Entity e : entities) {
                LivingEntity living = (LivingEntity) e;
                String uuid = living.m_6302_();
                // An entity listed on several of these teams is removed from each, and m_21195_
                // runs once per team. A team that does not exist returns null and is skipped.
                for (String teamName : SenseTeams.ALL) {
                    PlayerTeam t = sb.m_83489_(teamName);
                    if (t != null && t.m_6809_().contains(uuid)) {
                        sb.m_6519_(uuid, t);
                        living.m_21195_(MobEffects.f_19619_);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
