/*
 * Turns a living entity's worn armor and active effects into display data. armorSummary gives a
 * comma-separated string or null, and effects gives one EffectInfo per effect instance, in the
 * order the entity returns them.
 */
package com.example.voicemod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Builds armor summary + effect list for the sense-inspect HUD. */
public final class SenseInspectHelper {
    private SenseInspectHelper() {}

    /**
     * Plain data for one effect; beneficial holds the effect's m_19486_ flag.
     */
    public record EffectInfo(String name, int amplifier, int durationTicks, boolean beneficial) {}

    public static String armorSummary(LivingEntity entity) {
        // LinkedHashMap keeps materials in first-seen slot order, and equal materials merge into
        // one counted entry.
        Map<String, Integer> materials = new LinkedHashMap<>();
        List<String> misc = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only slots whose type is ARMOR are read.
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41619_()) continue;
            Item item = stack.m_41720_();
            if (item instanceof ArmorItem armor) {
                String mat = armor.m_40401_().m_6082_();
                materials.merge(mat, 1, Integer::sum);
            } else {
                misc.add(stack.m_41786_().getString());
            }
        }
        // Null, not an empty string, when nothing counts.
        if (materials.isEmpty() && misc.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : materials.entrySet()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(formatMaterial(e.getKey()));
            // Example: three pieces of one material and one of another give "Iron (3), Diamond";
            // items that aren't ArmorItem follow by display name.
            if (e.getValue() > 1) sb.append(" (").append(e.getValue()).append(')');
        }
        for (String m : misc) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(m);
        }
        return sb.toString();
    }

    public static List<EffectInfo> effects(LivingEntity entity) {
        List<EffectInfo> out = new ArrayList<>();
        for (MobEffectInstance inst : entity.m_21220_()) {
            int amp = inst.m_19564_();
            String name = inst.m_19544_().m_19482_().getString();
            out.add(new EffectInfo(name, amp, inst.m_19557_(), inst.m_19544_().m_19486_()));
        }
        return out;
    }

    private static String formatMaterial(String material) {
        // Text after the first colon is kept and its first letter uppercased, so "minecraft:iron"
        // gives "Iron"; null or empty gives "Unknown".
        if (material == null || material.isEmpty()) return "Unknown";
        String name = material.contains(":") ? material.substring(material.indexOf(':') + 1) : material;
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
