/*
 * Lets the user move five HUD placeholders by dragging them with the left mouse button, reading
 * and writing their positions directly in static VoiceConfig fields. A press picks one box and
 * records the cursor's offset from its corner. Each drag event then moves that box while keeping
 * it on screen, and a release ends the drag. Confirm and m_7379_ both save the config and switch
 * to DeathAbilityHelpScreen; Reset rewrites every position but saves nothing on its own.
 */
package com.example.voicemod;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Drag HUD panels and text bar: status, danger, death mark, sense inspect, text bar.
 */
public class HudLayoutScreen extends Screen {
    /**
     * Box sizes in GUI pixels; drawing, hit tests and drag clamping all read them, so changing one
     * keeps all three in step.
     */
    private static final int COL_W = 150;
    private static final int INSPECT_W = 168;
    private static final int TEXT_BAR_W = 280;
    private static final int TEXT_BAR_H = 32;
    private static final int BOX_H = 22;

    /**
     * -1 means no drag is in progress; m_7979_ moves nothing while it is negative.
     */
    private int dragging = -1; // 0 = status, 1 = danger, 2 = death mark, 3 = sense inspect, 4 = text bar
    private double dragOffX;
    private double dragOffY;

    public HudLayoutScreen() {
        super(Component.m_237113_("Move HUD"));
    }

    @Override
    protected void m_7856_() {
        // Confirm saves VoiceConfig before switching screens, so the dragged positions persist.
        m_142416_(Button.m_253074_(Component.m_237113_("✓ Confirm"), b -> {
            VoiceConfig.save();
            f_96541_.m_91152_(new DeathAbilityHelpScreen());
        }).m_252987_(f_96543_ - 92, 8, 84, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Reset"), b -> resetStackedTopLeft())
                .m_252987_(f_96543_ - 92, 32, 84, 20).m_253136_());
    }

    /**
     * Worked layout: status at y 6, danger at 28+4 = 32, death mark at 6+(22+4)*2 = 58, all at x
     * 6. On a 480-wide screen sense inspect goes to x 480-168-8 = 304 and the text bar to
     * (480-280)/2 = 100; Math.max keeps both at 0 or more on narrow screens.
     */
    private void resetStackedTopLeft() {
        int gap = 4;
        int x = 6;
        VoiceConfig.statusHudX = x;
        VoiceConfig.statusHudY = 6;
        VoiceConfig.dangerHudX = x;
        VoiceConfig.dangerHudY = 28 + gap;
        VoiceConfig.deathMarkHudX = x;
        VoiceConfig.deathMarkHudY = 6 + (BOX_H + gap) * 2;
        VoiceConfig.senseInspectHudX = Math.max(0, f_96543_ - INSPECT_W - 8);
        VoiceConfig.senseInspectHudY = 60;
        VoiceConfig.textBarHudX = Math.max(0, (f_96543_ - TEXT_BAR_W) / 2);
        VoiceConfig.textBarHudY = 28;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Dark strip across the top 22 pixels behind the centered hint text.
        g.m_280509_(0, 0, f_96543_, 22, 0xC0000000);
        g.m_280653_(f_96547_, Component.m_237113_("Drag each header • Text bar = no-mic ability input").m_130940_(ChatFormatting.WHITE), f_96543_ / 2, 7, 0xFFFFFFFF);

        drawBox(g, VoiceConfig.statusHudX, VoiceConfig.statusHudY, COL_W, 0x1F9E3D, "DEATH ABILITY", mouseX, mouseY, dragging == 0);
        drawBox(g, VoiceConfig.dangerHudX, VoiceConfig.dangerHudY, COL_W, 0xB30D0D, "DANGER SENSE", mouseX, mouseY, dragging == 1);
        drawBox(g, VoiceConfig.deathMarkHudX, VoiceConfig.deathMarkHudY, COL_W, 0x4A6FA8, "DEATH MARK", mouseX, mouseY, dragging == 2);
        drawBox(g, VoiceConfig.senseInspectHudX, VoiceConfig.senseInspectHudY, INSPECT_W, 0x1F9E3D, "SENSE INSPECT", mouseX, mouseY, dragging == 3);
        drawTextBarBox(g, mouseX, mouseY, dragging == 4);
        // super draws the two buttons after the boxes, so they stay on top.
        super.m_88315_(g, mouseX, mouseY, pt);
    }

    private void drawTextBarBox(GuiGraphics g, int mouseX, int mouseY, boolean active) {
        // The text bar's x comes from TextAbilityOverlay.barX rather than VoiceConfig.textBarHudX,
        // and its height differs from BOX_H, so it has its own draw and hit test.
        int x = TextAbilityOverlay.barX(f_96543_);
        int y = VoiceConfig.textBarHudY;
        boolean hover = active || (mouseX >= x && mouseX <= x + TEXT_BAR_W && mouseY >= y && mouseY <= y + TEXT_BAR_H);
        g.m_280509_(x + 2, y + 2, x + TEXT_BAR_W + 2, y + TEXT_BAR_H + 2, 0x66000000);
        g.m_280509_(x - 1, y - 1, x + TEXT_BAR_W + 1, y + TEXT_BAR_H + 1, 0xFF000000);
        g.m_280509_(x, y, x + TEXT_BAR_W, y + TEXT_BAR_H, hover ? 0xEE242E3A : 0xD20E0E12);
        g.m_280509_(x, y, x + TEXT_BAR_W, y + 2, 0xFFB30D0D);
        g.m_280430_(f_96547_, Component.m_237113_("TEXT-TO-SPEECH").m_130940_(ChatFormatting.BOLD), x + 14, y + 10, 0xFFFFFFFF);
    }

    /**
     * Four fills: a translucent shadow offset by 2, a 1-pixel black border, a body that lights up
     * while hovered or dragged, and a 2-pixel accent strip on top.
     */
    private void drawBox(GuiGraphics g, int x, int y, int w, int accent, String title, int mouseX, int mouseY, boolean active) {
        boolean hover = active || inBox(mouseX, mouseY, x, y, w);
        g.m_280509_(x + 2, y + 2, x + w + 2, y + BOX_H + 2, 0x66000000);
        g.m_280509_(x - 1, y - 1, x + w + 1, y + BOX_H + 1, 0xFF000000);
        g.m_280509_(x, y, x + w, y + BOX_H, hover ? 0xEE242E3A : 0xD20E0E12);
        // Masking to the low 24 bits and ORing in 0xFF000000 makes the accent opaque: 0x1F9E3D
        // becomes 0xFF1F9E3D.
        g.m_280509_(x, y, x + w, y + 2, 0xFF000000 | (accent & 0xFFFFFF));
        g.m_280430_(f_96547_, Component.m_237113_(title).m_130940_(ChatFormatting.BOLD), x + 5, y + 7, 0xFFFFFFFF);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Buttons get the click first; only button 0 can start a drag.
        if (super.m_6375_(mx, my, button)) return true;
        if (button != 0) return false;
        // Where boxes overlap, the first match in this order wins: sense inspect, text bar, death
        // mark, danger, status.
        if (inBox(mx, my, VoiceConfig.senseInspectHudX, VoiceConfig.senseInspectHudY, INSPECT_W)) {
            startDrag(3, mx, my);
            return true;
        }
        int tbx = TextAbilityOverlay.barX(f_96543_);
        if (mx >= tbx && mx <= tbx + TEXT_BAR_W && my >= VoiceConfig.textBarHudY && my <= VoiceConfig.textBarHudY + TEXT_BAR_H) {
            startDrag(4, mx, my);
            return true;
        }
        if (inBox(mx, my, VoiceConfig.deathMarkHudX, VoiceConfig.deathMarkHudY, COL_W)) {
            startDrag(2, mx, my);
            return true;
        }
        if (inBox(mx, my, VoiceConfig.dangerHudX, VoiceConfig.dangerHudY, COL_W)) {
            startDrag(1, mx, my);
            return true;
        }
        if (inBox(mx, my, VoiceConfig.statusHudX, VoiceConfig.statusHudY, COL_W)) {
            startDrag(0, mx, my);
            return true;
        }
        return false;
    }

    /**
     * Storing the cursor's offset from the box corner keeps the box from jumping to put its corner
     * under the cursor.
     */
    private void startDrag(int which, double mx, double my) {
        dragging = which;
        dragOffX = mx - anchorX(which);
        dragOffY = my - anchorY(which);
    }

    /**
     * Index 0 and any unknown index fall to the status box, here and in the next three switches.
     */
    private int anchorX(int which) {
        return switch (which) {
            case 1 -> VoiceConfig.dangerHudX;
            case 2 -> VoiceConfig.deathMarkHudX;
            case 3 -> VoiceConfig.senseInspectHudX;
            case 4 -> TextAbilityOverlay.barX(f_96543_);
            default -> VoiceConfig.statusHudX;
        };
    }

    private int anchorY(int which) {
        return switch (which) {
            case 1 -> VoiceConfig.dangerHudY;
            case 2 -> VoiceConfig.deathMarkHudY;
            case 3 -> VoiceConfig.senseInspectHudY;
            case 4 -> VoiceConfig.textBarHudY;
            default -> VoiceConfig.statusHudY;
        };
    }

    private void setAnchor(int which, int x, int y) {
        switch (which) {
            case 1 -> { VoiceConfig.dangerHudX = x; VoiceConfig.dangerHudY = y; }
            case 2 -> { VoiceConfig.deathMarkHudX = x; VoiceConfig.deathMarkHudY = y; }
            case 3 -> { VoiceConfig.senseInspectHudX = x; VoiceConfig.senseInspectHudY = y; }
            // Dragging the text bar writes textBarHudX, while its drawn x is read back through
            // TextAbilityOverlay.barX.
            case 4 -> { VoiceConfig.textBarHudX = x; VoiceConfig.textBarHudY = y; }
            default -> { VoiceConfig.statusHudX = x; VoiceConfig.statusHudY = y; }
        }
    }

    private int boxW(int which) {
        return switch (which) {
            case 3 -> INSPECT_W;
            case 4 -> TEXT_BAR_W;
            default -> COL_W;
        };
    }

    private int boxH(int which) {
        return which == 4 ? TEXT_BAR_H : BOX_H;
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (dragging >= 0) {
            int w = boxW(dragging);
            int h = boxH(dragging);
            // Example: on a 480-wide screen a 150-wide box has its x clamped to 0..330, so it
            // cannot leave the screen.
            int x = clamp((int) (mx - dragOffX), f_96543_ - w);
            int y = clamp((int) (my - dragOffY), f_96544_ - h);
            setAnchor(dragging, x, y);
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Any button release ends the drag.
        dragging = -1;
        return super.m_6348_(mx, my, button);
    }

    @Override
    public void m_7379_() {
        // Same save and screen switch as Confirm, so leaving by this path keeps the edits too.
        VoiceConfig.save();
        f_96541_.m_91152_(new DeathAbilityHelpScreen());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private static boolean inBox(double mx, double my, int x, int y, int w) {
        // Uses BOX_H, so it only fits the four column boxes; the text bar is tested inline.
        return mx >= x && mx <= x + w && my >= y && my <= y + BOX_H;
    }

    private static int clamp(int v, int max) {
        // Math.max is applied last, so when max is negative (screen narrower than the box) the
        // result is 0.
        return Math.max(0, Math.min(v, max));
    }
}
