/*
 * Handles a client's request to outline the living entities within a chosen radius by giving each
 * one an effect and a colour team. On the server thread the radius is clamped and candidates are
 * gathered from a box, then filtered by the r * r test. The four colour teams are created when
 * missing. Entities this player has marked through DeathMarkManager are skipped here so that
 * refreshMarks, called last, handles them instead.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;
import com.example.voicemod.GlowHelper;
import com.example.voicemod.SenseTeams;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: glow all nearby LivingEntities + assign them to a color-coded team
 * so the vanilla outline renderer draws edges regardless of line-of-sight.
 */
public class SenseGlowPacket {

    private final double radius;

    public SenseGlowPacket(double radius) { this.radius = radius; }

    public static void encode(SenseGlowPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static SenseGlowPacket decode(FriendlyByteBuf buf) {
        return new SenseGlowPacket(buf.readDouble());
    }

    public static void handle(SenseGlowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Whatever the client sends is clamped to 20..256: 5 becomes 20, 100 stays 100 and
            // 1000 becomes 256.
            double r = Math.max(20, Math.min(256, msg.radius));
            AABB box = player.m_20191_().m_82400_(r);
            List<Entity> mobs = player.m_9236_().m_6249_(player, box, e ->
                    e instanceof LivingEntity && e.m_6084_() && e != player);

            Scoreboard sb = player.m_20194_().m_129896_();
            GlowHelper.ensureTeam(sb, SenseTeams.GREEN,  ChatFormatting.GREEN);
            GlowHelper.ensureTeam(sb, SenseTeams.RED,    ChatFormatting.RED);
            GlowHelper.ensureTeam(sb, SenseTeams.PURPLE, ChatFormatting.DARK_PURPLE);
            GlowHelper.ensureTeam(sb, SenseTeams.AQUA,   ChatFormatting.AQUA);

            for (Entity e : mobs) {
                // The box from m_82400_(r) reaches past r at its corners. Comparing m_20280_
                // against r * r trims those out; for example r = 20 gives a limit of 400.
                if (player.m_20280_(e) > r * r) continue;
                LivingEntity living = (LivingEntity) e;
                // Entities this player has death-marked are left to refreshMarks below
                if (DeathMarkManager.isMarked(player, living.m_20148_())) continue;
                // The effect lasts 40 ticks, so it wears off unless further packets renew it.
                living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
                String team;
                // Players are tested first, so a player always goes to aqua. The dragon and wither
                // are tested before Enemy, so that test cannot put them in red.
                if (e instanceof Player) team = SenseTeams.AQUA;
                else if (e instanceof EnderDragon || e instanceof WitherBoss) team = SenseTeams.PURPLE;
                else if (e instanceof Enemy) team = SenseTeams.RED;
                else team = SenseTeams.GREEN;
                PlayerTeam pt = sb.m_83489_(team);
                // Already-listed entities are skipped, so repeated pulses do not re-add them. If
                // the team lookup returns null, the entity stays unteamed.
                if (pt != null && !pt.m_6809_().contains(e.m_6302_())) {
                    sb.m_6546_(e.m_6302_(), pt);
                }
            }
            // Refresh any death-marked entities of this player
            DeathMarkManager.refreshMarks(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
