// Stand-in for the game's LivingEntity: health, effects, attributes and equipment.
// hurt posts LivingAttackEvent (cancelled: no damage) and, at 0 health, LivingDeathEvent.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float speed;
    public float f_20900_; // xxa (strafe input)
    public float f_20902_; // zza (forward input)

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        init(type);
    }

    protected LivingEntity(EntityType<?> type, Level level, Entity same) {
        super(type, level, same);
        init(type);
    }

    private void init(EntityType<?> type) {
        health = type.maxHealth;
        attributes.put(Attributes.f_22279_, new AttributeInstance(0.25));
        attributes.put(Attributes.f_22281_, new AttributeInstance(3.0));
    }

    public float m_21223_() { return health; } // getHealth
    public float m_21233_() { return m_6095_().maxHealth; } // getMaxHealth

    @Override
    public boolean m_6084_() { // isAlive
        return super.m_6084_() && health > 0;
    }

    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (level.m_5776_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // The full amount lands here, with no armour, resistance or hurt cooldown; the game also
        // posts LivingHurtEvent and LivingDamageEvent before health drops.
        health = Math.max(0, health - amount);
        if (health <= 0) {
            Main.print("[death] " + m_7755_().getString() + " #" + m_19879_());
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        // Replaces any instance of the same effect outright; the game merges it with the one
        // already present, keeping the higher level or longer time.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        return effects.remove(effect) != null;
    }

    public boolean m_21219_() { // removeAllEffects
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public Collection<MobEffectInstance> m_21220_() { // getActiveEffects
        return effects.values();
    }

    /** One game tick of the effects' durations. */
    public void tickEffects() {
        effects.values().removeIf(e -> !e.tick());
    }

    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        return attributes.get(attribute);
    }

    public void m_7910_(float speed) { // setSpeed
        this.speed = speed;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
