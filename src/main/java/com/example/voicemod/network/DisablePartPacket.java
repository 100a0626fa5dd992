package com.example.voicemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: requesting a body-part disable on a target entity.
 *
 * Parts:
 *   1 = legs  (endless slowness + movement speed zero)
 *   2 = arms  (endless weakness + strip attack goals + remove held ranged weapon)
 *   3 = eyes  (clear target + strip targeting goals)
 *   4 = wings (flyers lose AI and are pushed down)
 *   5 = voice (silence the entity)
 * Any other value does nothing.
 */
public class DisablePartPacket {

    /**
     * Effect duration in ticks: 2,000,000 / 20 ticks per second = 100,000 s, about 27.8 hours,
     * which is long enough to act as endless.
     */
    private static final int INFINITE = 2_000_000;
    private final int entityId;
    private final int part;

    public DisablePartPacket(int entityId, int part) {
        this.entityId = entityId;
        this.part = part;
    }

    public static void encode(DisablePartPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeInt(msg.part);
    }

    public static DisablePartPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the id is read before the part, matching
        // encode.
        return new DisablePartPacket(buf.readInt(), buf.readInt());
    }

    public static void handle(DisablePartPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity entity = player.m_9236_().m_6815_(msg.entityId);
            // Players are never affected; only non-player living entities get past this line.
            if (!(entity instanceof LivingEntity living) || living instanceof Player) return;
            if (player.m_20280_(entity) > 256 * 256) return;

            // Part values outside 1..5 fall to default and leave the entity unchanged.
            switch (msg.part) {
                case 1 -> killLegs(living);
                case 2 -> killArms(living);
                case 3 -> killEyes(living);
                case 4 -> killWings(living);
                case 5 -> killVoice(living);
                default -> {}
            }
        });
        ctx.get().setPacketHandled(true);
    }

    // ── Legs: endless slowness + movement speed zero ──────────────────
    private static void killLegs(LivingEntity living) {
        // Amplifier 4 is level V; both false flags keep it non-ambient and without particles.
        living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, INFINITE, 4, false, false));
        // Zero out ground movement speed
        var speedAttr = living.m_21051_(Attributes.f_22279_);
        // Entities without this attribute return null and keep only the effect.
        if (speedAttr != null) speedAttr.m_22100_(0.0);
        living.m_7910_(0f);
    }

    // ── Arms: endless weakness + remove attack goals + clear ranged weapon ─
    private static void killArms(LivingEntity living) {
        // Amplifier 10, with the same quiet flags as the legs effect.
        living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, INFINITE, 10, false, false));
        // Zero-out attack damage attribute
        var atkAttr = living.m_21051_(Attributes.f_22281_);
        if (atkAttr != null) atkAttr.m_22100_(0.0);
        // Remove held ranged weapons
        for (InteractionHand hand : InteractionHand.values()) {
            // Both hands are checked, so a projectile weapon in either hand is replaced by the
            // empty stack; other held items stay.
            if (living.m_21120_(hand).m_41720_() instanceof ProjectileWeaponItem) {
                living.m_21008_(hand, ItemStack.f_41583_);
            }
        }
        // Strip ranged/melee attack AI goals
        if (living instanceof Mob mob) {
            // Only Mob has goals to strip; a plain LivingEntity gets just the effect and attribute
            // change. Goals of other types stay.
            mob.f_21345_.m_262460_(g ->
                g instanceof MeleeAttackGoal
                    || g instanceof RangedAttackGoal
                    || g instanceof RangedBowAttackGoal
                    || g instanceof RangedCrossbowAttackGoal);
        }
    }

    // ── Eyes: clear targeting and strip all target goals ──────────────
    private static void killEyes(LivingEntity living) {
        if (living instanceof Mob mob) {
            // After the target is cleared, every goal in f_21346_ is removed because the predicate
            // accepts all, so none is left to pick a new target.
            mob.m_6710_(null);
            mob.f_21346_.m_262460_(g -> true);
        }
    }

    // ── Wings: re-enable gravity + push flyers down ───────────────────
    private static void killWings(LivingEntity living) {
        // Re-enable gravity
        living.m_20242_(false);
        // For entities that can fly, turn off their AI and stop navigation
        if (isFlyer(living)) {
            // Only a Mob flyer loses AI and navigation; other flyers get just the downward push.
            if (living instanceof Mob m) {
                m.m_21557_(true);
                m.m_21573_().m_26573_();
            }
            // Push them down
            living.m_20334_(living.m_20184_().f_82479_, -0.5, living.m_20184_().f_82481_);
            // The call above keeps both horizontal components and replaces only the vertical one
            // with -0.5.
            living.f_19864_ = true;
        }
    }

    /**
     * True for a FlyingAnimal, for a Mob whose move control is a FlyingMoveControl, or for one of
     * the listed types; checks stop at the first match.
     */
    private static boolean isFlyer(LivingEntity e) {
        return e instanceof FlyingAnimal
                || e instanceof Mob m && m.m_21566_() instanceof FlyingMoveControl
                || e.m_6095_() == EntityType.f_20549_
                || e.m_6095_() == EntityType.f_20491_
                || e.m_6095_() == EntityType.f_20509_
                || e.m_6095_() == EntityType.f_20453_
                || e.m_6095_() == EntityType.f_20551_
                || e.m_6095_() == EntityType.f_20550_
                || e.m_6095_() == EntityType.f_20508_
                || e.m_6095_() == EntityType.f_217014_;
    }

    // ── Voice: silence the entity ─────────────────────────────────────
    private static void killVoice(LivingEntity living) {
        // Only sets this flag; effects, AI and attributes are left as they are.
        living.m_20225_(true);
    }
}
