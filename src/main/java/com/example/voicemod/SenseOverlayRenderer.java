/*
 * Draws two client-side Sense overlays for living entities while sensing is active. An in-world
 * billboard of hearts, health and name goes over entities within the near distance. A HUD inspect
 * panel is shown for the aimed-at entity once it is past the near distance but still inside the
 * sense radius. The panel prefers a static snapshot that applyInspectData fills and
 * clearInspectData resets, using it only when its entity id matches the panel's entity. Otherwise
 * it reads health, armor and effects from the entity directly.
 */
package com.example.voicemod;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

public class SenseOverlayRenderer {

    /**
     * Entity types that classify labels "Boss", checked alongside the EnderDragon and WitherBoss
     * class tests.
     */
    private static final Set<EntityType<?>> BOSS_TYPES = Set.of(
            EntityType.f_20496_,
            EntityType.f_217015_,
            EntityType.f_20565_,
            EntityType.f_20563_
    );

    /**
     * Id that the cached snapshot belongs to; -1 marks the cache as empty.
     */
    private static int cachedEntityId = -1;
    private static float cachedHealth;
    private static float cachedMaxHealth;
    private static String cachedArmor;
    private static List<SenseInspectHelper.EffectInfo> cachedEffects = List.of();

    /**
     * Replaces the whole snapshot in one go, so the values always describe the same entity; the
     * effects list is stored as given.
     */
    public static void applyInspectData(int entityId, float health, float maxHealth,
                                        String armorSummary, List<SenseInspectHelper.EffectInfo> effects) {
        cachedEntityId = entityId;
        cachedHealth = health;
        cachedMaxHealth = maxHealth;
        cachedArmor = armorSummary;
        cachedEffects = effects;
    }

    /**
     * Resets only the id and effects; the stale health and armor stay behind but are read only
     * when the id matches again.
     */
    public static void clearInspectData() {
        cachedEntityId = -1;
        cachedEffects = List.of();
    }

    /**
     * Per-entity render hook that draws the billboard only for living entities other than the
     * local player that are within both the sense radius and the near distance.
     */
    @SubscribeEvent
    public void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        if (!ClientEvents.isSensingActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || event.getEntity() == player) return;
        if (!event.getEntity().m_6084_()) return;

        LivingEntity entity = event.getEntity();
        double dist = player.m_20270_(entity);
        double radius = ClientEvents.getSenseRadius();
        // Both limits apply: with a radius of 32 and a near distance of 8, an entity at 5m gets a
        // billboard, one at 20m does not.
        if (dist > radius) return;
        if (dist > VoiceConfig.senseNearDistance) return;

        renderNearbyBillboard(event.getPoseStack(), mc.m_91269_().m_110104_(),
                mc.f_91062_, entity, event.getPartialTick());
    }

    /**
     * The Post event fires after each GUI overlay, so filtering on the hotbar draws the panel once
     * per frame.
     */
    @SubscribeEvent
    public void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        if (!ClientEvents.isSensingActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Only the raycast target gets a panel; anything that is not a living entity, or fails the
        // m_6084_ check, is ignored.
        Entity looked = ClientEvents.raycastSenseTarget(mc);
        if (!(looked instanceof LivingEntity living) || !living.m_6084_()) return;
        double dist = mc.f_91074_.m_20270_(living);
        double radius = ClientEvents.getSenseRadius();
        if (dist > radius) return;
        // This is the inverse of the billboard's near check, so one entity never shows both
        // overlays at the same distance.
        if (dist <= VoiceConfig.senseNearDistance) return;

        renderInspectPanel(event.getGuiGraphics(), mc.f_91062_, living, dist);
    }

    /**
     * Draws the billboard in the entity's render pose, wrapped in a push and pop so the transforms
     * do not leak into later rendering.
     */
    private static void renderNearbyBillboard(PoseStack pose, MultiBufferSource.BufferSource buffers,
                                              Font font, LivingEntity entity, float pt) {
        // Lifts the text above the entity's height, with 0.65 extra for players and 0.35 for other
        // entities.
        float yOff = entity.m_20206_() + (entity instanceof Player ? 0.65f : 0.35f);
        pose.m_85836_();
        pose.m_252880_(0.0f, yOff, 0.0f);
        pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        // Negative x and y scaling flips font coordinates, whose y grows downward, to match world
        // space and shrinks one font unit to 0.028 blocks.
        float s = -0.028f;
        pose.m_85841_(s, s, -s);

        String nameStr = entity.m_5446_().getString();
        String healthStr = "  " + (int) entity.m_21223_() + "/" + (int) entity.m_21233_();
        int maxHearts = Math.min(Mth.m_14167_(entity.m_21233_() / 2f), 10);
        int fullHearts = Mth.m_14167_(entity.m_21223_() / 2f);

        // The health row is as wide as the hearts plus the numeric text, so halving it centres the
        // row on the entity.
        float healthW = maxHearts * font.m_92895_("♥") + font.m_92895_(healthStr);
        float nameW = font.m_92895_(nameStr);

        Matrix4f matrix = pose.m_85850_().m_252922_();
        float healthX = -healthW / 2f;
        // Puts the health row one line (9) plus 5 units above the name, which is drawn at y 0.
        float healthY = -9 - 5;

        for (int i = 0; i < maxHearts; i++) {
            // Hearts below the filled count are drawn grey, so missing health shows as dark hearts
            // out of at most 10.
            int color = i < fullHearts ? 0xFFFF5555 : 0xFF666666;
            font.m_271703_("♥", healthX, healthY, color, true, matrix, buffers,
                    Font.DisplayMode.SEE_THROUGH, 15728880, 0);
            healthX += font.m_92895_("♥");
        }
        font.m_271703_(healthStr, healthX, healthY, 0xFFFFFFFF, true, matrix, buffers,
                Font.DisplayMode.SEE_THROUGH, 15728880, 0);

        // typeColor returns plain 24-bit RGB, so full alpha is ORed in before drawing.
        int nameColor = 0xFF000000 | typeColor(entity);
        font.m_271703_(nameStr, -nameW / 2f, 0f, nameColor, true, matrix, buffers,
                Font.DisplayMode.SEE_THROUGH, 15728880, 0);

        // Must pair with the push above; the buffer source is then ended through m_109911_.
        pose.m_85849_();
        buffers.m_109911_();
    }

    /**
     * Builds the panel rows from local entity data, swapping in the cached snapshot when its id
     * matches, and draws them at the configured HUD position.
     */
    private static void renderInspectPanel(GuiGraphics g, Font font, LivingEntity entity, double dist) {
        // Negative configured offsets are clamped to 0 so the panel's left and top edges stay at
        // or right of and below the screen origin.
        int x = Math.max(0, VoiceConfig.senseInspectHudX);
        int y = Math.max(0, VoiceConfig.senseInspectHudY);
        int accent = typeColor(entity);

        String type = classify(entity);
        float hp = entity.m_21223_();
        float maxHp = entity.m_21233_();
        String armor = SenseInspectHelper.armorSummary(entity);
        List<SenseInspectHelper.EffectInfo> effects = List.of();

        // Prefer the server-sent inspect data when it belongs to this entity.
        if (cachedEntityId == entity.m_19879_()) {
            hp = cachedHealth;
            maxHp = cachedMaxHealth;
            armor = cachedArmor;
            effects = cachedEffects;
        } else {
            // Without a matching snapshot, effects come from SenseInspectHelper on the client.
            effects = SenseInspectHelper.effects(entity);
        }

        // Row order is fixed: health, distance (truncated to whole metres), type, armor, then one
        // or more effect rows.
        List<Component> rows = new ArrayList<>();
        rows.add(healthRow(hp, maxHp));
        rows.add(labelRow("Distance", (int) dist + "m", ChatFormatting.GREEN));
        rows.add(labelRow("Type", type, typeChatFormatting(type)));
        rows.add(armorRow(armor));
        rows.addAll(effectRows(effects));

        drawPanel(g, font, x, y, entity.m_5446_().getString(), accent, rows);
    }

    /**
     * Sizes the panel to its widest line and draws it back to front: drop shadow, black border,
     * body, accent header, accent divider, title, rows.
     */
    private static void drawPanel(GuiGraphics g, Font font, int x, int y,
                                  String title, int accent, List<Component> rows) {
        int pad = 6;
        int lineH = font.f_92710_ + 4;
        int headerH = font.f_92710_ + 10;
        int width = font.m_92895_(title) + pad * 2;
        for (Component c : rows) {
            width = Math.max(width, font.m_92852_(c) + pad * 2);
        }
        // Minimum width of 168 keeps short panels from shrinking. With a f_92710_ of 9 and five
        // rows, the height is 19 + 5 × 13 + 6 = 90.
        width = Math.max(width, 168);
        int totalH = headerH + rows.size() * lineH + pad;

        // The shadow is the panel rectangle shifted by 2 at 0x66 alpha, and the border extends 1
        // pixel past each edge.
        g.m_280509_(x + 2, y + 2, x + width + 2, y + totalH + 2, 0x66000000);
        g.m_280509_(x - 1, y - 1, x + width + 1, y + totalH + 1, 0xFF000000);
        g.m_280509_(x, y, x + width, y + totalH, 0xE012161E);
        g.m_280509_(x, y, x + width, y + headerH, withAlpha(accent, 0xE8));
        g.m_280509_(x, y + headerH, x + width, y + headerH + 1, withAlpha(accent, 0xFF));
        g.m_280430_(font, Component.m_237113_(title).m_130940_(ChatFormatting.BOLD), x + pad, y + 5, 0xFFFFFFFF);

        // Rows start 4 pixels below the header's bottom edge and advance by lineH each.
        int ry = y + headerH + 4;
        for (Component row : rows) {
            g.m_280430_(font, row, x + pad, ry, 0xFFFFFFFF);
            ry += lineH;
        }
    }

    /**
     * Same heart rule as the billboard: at most 10 hearts, red up to the value derived from hp /
     * 2, dark grey after, then the truncated numbers.
     */
    private static Component healthRow(float hp, float maxHp) {
        int maxH = Mth.m_14167_(maxHp / 2f);
        int shown = Math.min(maxH, 10);
        int full = Mth.m_14167_(hp / 2f);
        MutableComponent hearts = Component.m_237119_();
        hearts.m_7220_(Component.m_237113_("Health  ").m_130940_(ChatFormatting.GRAY));
        for (int i = 0; i < shown; i++) {
            hearts.m_7220_(Component.m_237113_("♥").m_130940_(
                    i < full ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
        }
        hearts.m_7220_(Component.m_237113_("  " + (int) hp + "/" + (int) maxHp).m_130940_(ChatFormatting.WHITE));
        return hearts;
    }

    private static Component labelRow(String label, String value, ChatFormatting valueColor) {
        return Component.m_237113_(label + ": ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(value).m_130940_(valueColor));
    }

    private static Component armorRow(String armorSummary) {
        if (armorSummary == null || armorSummary.isEmpty()) {
            return labelRow("Armor", "None", ChatFormatting.DARK_GRAY);
        }
        return labelRow("Armor", armorSummary, ChatFormatting.AQUA);
    }

    /**
     * An empty list yields a single "Effects: None" row; otherwise a heading is followed by one
     * bullet per effect.
     */
    private static List<Component> effectRows(List<SenseInspectHelper.EffectInfo> effects) {
        if (effects.isEmpty()) {
            return List.of(labelRow("Effects", "None", ChatFormatting.DARK_GRAY));
        }
        List<Component> rows = new ArrayList<>();
        rows.add(Component.m_237113_("Effects:").m_130940_(ChatFormatting.GRAY));
        for (SenseInspectHelper.EffectInfo inst : effects) {
            String name = inst.name();
            // Amplifier 0 gets no suffix; amplifier 1 shows as level 2.
            if (inst.amplifier() > 0) {
                name += " " + (inst.amplifier() + 1);
            }
            // Ticks become whole seconds by integer division: 1500 ticks is 75s, shown as "1m
            // 15s"; 600 ticks shows as "30s"; -1 ticks gives "0s".
            int seconds = inst.durationTicks() / 20;
            String duration = seconds >= 60 ? seconds / 60 + "m " + (seconds % 60) + "s" : seconds + "s";
            ChatFormatting c = inst.beneficial() ? ChatFormatting.AQUA : ChatFormatting.LIGHT_PURPLE;
            rows.add(Component.m_237113_("  • ").m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_(name).m_130940_(c))
                    .m_7220_(Component.m_237113_(" (" + duration + ")").m_130940_(ChatFormatting.GRAY)));
        }
        return rows;
    }

    /**
     * Order matters: a player is always "Player", and a boss that also implements Enemy is still
     * "Boss" because that test runs before the Enemy check.
     */
    static String classify(LivingEntity entity) {
        if (entity instanceof Player) return "Player";
        if (entity instanceof EnderDragon || entity instanceof WitherBoss
                || BOSS_TYPES.contains(entity.m_6095_())) {
            return "Boss";
        }
        if (entity instanceof Enemy) return "Hostile";
        return "Passive";
    }

    /**
     * Maps the classify label to an RGB accent; the labels must stay in step with classify and
     * typeChatFormatting.
     */
    static int typeColor(LivingEntity entity) {
        return switch (classify(entity)) {
            case "Player" -> 0x55FFFF;
            case "Boss" -> 0xCC77FF;
            case "Hostile" -> 0xFF6666;
            default -> 0x88FF88;
        };
    }

    /**
     * Chat-format counterpart of typeColor, used to colour the Type row's value.
     */
    private static ChatFormatting typeChatFormatting(String type) {
        return switch (type) {
            case "Player" -> ChatFormatting.AQUA;
            case "Boss" -> ChatFormatting.LIGHT_PURPLE;
            case "Hostile" -> ChatFormatting.RED;
            default -> ChatFormatting.GREEN;
        };
    }

    /**
     * Replaces the top byte with the alpha: withAlpha(0xFF6666, 0xE8) gives 0xE8FF6666.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
