/*
 * Client-side event handler for the voice and text abilities: it turns trigger flags raised by
 * VoiceListener and key bindings into chat feedback and packets sent over ModNetwork.CHANNEL, and
 * draws the ability HUD panels. Static fields hold the mode toggles, the selected sense target and
 * one working radius per ability, and the tick, scroll, render and input handlers all share them.
 * onClientTick reads each trigger with compareAndSet or getAndSet, so each request is handled
 * once, and it clamps the radii to the VoiceConfig caps every tick. Entities for the Danger Sense
 * and Death Mark lists are grouped by the team names that DangerSenseHandler and DeathMarkManager
 * define. Key, mouse and screen events go to TextAbilityOverlay first while it is open.
 */
package com.example.voicemod;

import com.example.voicemod.network.ClearEffectsPacket;
import com.example.voicemod.network.ClearMarksPacket;
import com.example.voicemod.network.DangerSenseDisablePacket;
import com.example.voicemod.network.DangerSenseScanPacket;
import com.example.voicemod.network.DeathMarkPacket;
import com.example.voicemod.network.DeathMarkPreviewPacket;
import com.example.voicemod.network.DieSelectedPacket;
import com.example.voicemod.network.DisablePartPacket;
import com.example.voicemod.network.KillEntityPacket;
import com.example.voicemod.network.KillMovementPacket;
import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.ReflexTogglePacket;
import com.example.voicemod.network.SenseDisablePacket;
import com.example.voicemod.network.SenseGlowPacket;
import com.example.voicemod.network.SenseInspectRequestPacket;
import com.example.voicemod.network.SenseReturnPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Mixes static state, which static accessors such as onSenseTeleportAck and openSensePage can
 * reach, with per-instance edge-detection fields that only the instance handlers use.
 */
public class ClientEvents {

    // ── Kill radius ───────────────────────────────────────────────────────────
    private static double killRadius = 20.0;

    // ── Sense target (-1 = none) ──────────────────────────────────────────────
    private static final AtomicInteger SELECTED_TARGET = new AtomicInteger(-1);

    // ── Sense server teleport state ───────────────────────────────────────────
    private static boolean senseTeleportActive = false;
    /**
     * Shift state from the previous tick, so the double-tap check in onClientTick reacts to the
     * moment of pressing and not to a held key.
     */
    private boolean shiftWasDown = false;
    /**
     * Time of the first tap of a pending double tap. It is reset to 0 after a return is sent, so a
     * third quick tap starts a new pair instead of completing another one.
     */
    private long lastShiftTapMs = 0L;
    /**
     * Largest gap between two shift presses that still counts as a double tap. Presses at 1000 and
     * 1400 ms (400 apart) count; presses at 1000 and 1500 ms (500 apart) do not.
     */
    private static final long DOUBLE_SHIFT_MS = 450L;

    // ── Sense mode ────────────────────────────────────────────────────────────
    private static boolean sensingActive = false;
    /**
     * Working sense range. syncRadiiFromConfig seeds it from VoiceConfig, and onClientTick caps it
     * at senseRadiusMax every tick.
     */
    private static double senseRadius = 80.0;
    // Which ability's radius Shift+scroll is adjusting right now.
    private enum RadiusTarget {
        /**
         * Declaration order is the Ctrl+Shift cycle order, because cycleRadiusTarget walks
         * values() by ordinal.
         */
        KILL("Kill"), SENSE("Sense"), DANGER("Danger Sense"), DEATH_MARK("Death Mark");
        /**
         * Display name used in the on-screen "Adjusting … Radius" indicator.
         */
        final String label;
        RadiusTarget(String label) { this.label = label; }
    }
    /**
     * Ability whose radius Shift+scroll changes. onClientTick falls back to KILL on any tick where
     * the selected ability's mode is off.
     */
    private static RadiusTarget radiusTarget = RadiusTarget.KILL;
    /**
     * Ctrl+Shift state from the previous tick, so holding the combination cycles the target only
     * once.
     */
    private boolean ctrlShiftWasDown = false;
    /**
     * Wall-clock millisecond deadline until which onRenderGui draws the radius indicator. The
     * value 0 keeps it hidden, because the current time is always past it.
     */
    private static long radiusIndicatorUntil = 0L;

    // ── Reflex state ──────────────────────────────────────────────────────────
    private static boolean reflexEnabled = false;
    /**
     * Extra FOV degrees now applied. onComputeFov eases it toward 14 or 0 instead of jumping.
     */
    private static double reflexFov = 0.0;
    /**
     * Set once the first START tick with a non-null m_91403_ has sent ReflexTogglePacket(false).
     * Login clears it, so each session resets the server's reflex state once.
     */
    private static boolean reflexSyncedThisSession = false;

    // ── Danger Sense state ────────────────────────────────────────────────────
    private static boolean dangerSenseActive = false;
    /**
     * Working Danger Sense range, sent in a DangerSenseScanPacket every tenth tick while the mode
     * is on.
     */
    private static double dangerSenseRadius = 80.0;
    /**
     * While true, right-click marks the entity under the crosshair and the mark radius is streamed
     * to the server as a preview.
     */
    private static boolean deathMarkModeActive = false;
    private static double deathMarkRadius = 64.0; // always bound by VoiceConfig.deathMarkRadiusMax
    // Max rows shown in the Danger Sense panel.
    private static final int DANGER_MAX_DISPLAY = 20;

    // ── Targeting sound tracker ───────────────────────────────────────────────
    private static final Set<Integer> targetingNow = new HashSet<>();

    /**
     * Only delegates to syncRadiiFromConfig. killRadius is not read from config here and keeps its
     * initial 20 until scrolled.
     */
    public static void initFromConfig() {
        syncRadiiFromConfig();
    }

    /** Re-clamp the sense, danger sense and death mark radii to current config caps and refresh saved currents. */
    public static void syncRadiiFromConfig() {
        // Each working radius takes the smaller of the saved current and the cap. A saved 120 with
        // a cap of 96 becomes 96.
        senseRadius       = Math.min(VoiceConfig.senseRadiusCurrent,        VoiceConfig.senseRadiusMax);
        dangerSenseRadius = Math.min(VoiceConfig.dangerSenseRadiusCurrent,  VoiceConfig.dangerSenseRadiusMax);
        deathMarkRadius   = Math.min(VoiceConfig.deathMarkRadiusCurrent,    VoiceConfig.deathMarkRadiusMax);
        // Writes the clamped values back as ints, so a saved current that exceeded a lowered cap
        // is corrected in config as well.
        VoiceConfig.senseRadiusCurrent        = (int) senseRadius;
        VoiceConfig.dangerSenseRadiusCurrent  = (int) dangerSenseRadius;
        VoiceConfig.deathMarkRadiusCurrent    = (int) deathMarkRadius;
    }

    // ── Public accessors ──────────────────────────────────────────────────────
    public static boolean isSensingActive() {
        return sensingActive;
    }

    public static double getSenseRadius() {
        return senseRadius;
    }

    /** Raycast for sense targeting — includes players, ignores walls. */
    public static Entity raycastSenseTarget(Minecraft mc) {
        // Uses the sense range and passes true, so other players are also candidates, unlike the
        // Kill and Death Mark raycasts.
        return raycastLiving(mc, senseRadius, true);
    }

    /**
     * Server reply to a sense teleport. An active reply with an id of 0 or more makes that entity
     * the target for die, disable and kill-movement commands. Any other reply clears the target,
     * so later commands fall back to the raycast.
     */
    public static void onSenseTeleportAck(int entityId, boolean active) {
        senseTeleportActive = active;
        if (active && entityId >= 0) SELECTED_TARGET.set(entityId);
        else SELECTED_TARGET.set(-1);
    }

    // Usage in-game: /help deathability
    @SubscribeEvent
    public void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Registers the client-only literal command "help deathability". Its executes callback
        // returns 1 as the command's success count.
        event.getDispatcher().register(
            Commands.m_82127_("help").then(
                Commands.m_82127_("deathability")
                    .executes(ctx -> {
                        Minecraft mc = Minecraft.m_91087_();
                        // The help screen is queued through mc.execute rather than set directly
                        // inside the command callback.
                        mc.execute(() -> mc.m_91152_(new DeathAbilityHelpScreen()));
                        return 1;
                    })
            )
        );
    }

    // ── Client lifecycle ──────────────────────────────────────────────────────
    @SubscribeEvent
    public void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Every login starts with reflex off and the FOV offset at zero. Clearing
        // reflexSyncedThisSession makes the next tick send ReflexTogglePacket(false), so the
        // server agrees.
        reflexEnabled = false;
        reflexFov = 0.0;
        reflexSyncedThisSession = false;
        // Nor does a watch: its target id belongs to the old world.
        senseTeleportActive = false;
        SELECTED_TARGET.set(-1);
    }

    // ── Mouse scroll → radius ───────────────────────────────────────────────────
    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // shift + regular scroll only — Ctrl+Shift is the target-switcher (see onClientTick)
        if (!Screen.m_96638_()) return;
        // A zero delta does nothing. A positive delta grows the radius and a negative one shrinks
        // it, one step per event whatever the delta's size.
        double scroll = event.getScrollDelta();
        if (scroll == 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no player in the world, scrolling is left to the game untouched.
        if (mc.f_91074_ == null) return;

        // Uses the target last chosen with Ctrl+Shift or by enabling a mode, and saves the result
        // to config at once.
        adjustRadius(radiusTarget, scroll > 0);
        // Shift+scroll = adjust radius of the ability currently selected by Ctrl+Shift.
        radiusIndicatorUntil = System.currentTimeMillis() + 2500;
        // Cancelling keeps the same scroll from also reaching the game's own scroll handling.
        event.setCanceled(true);
    }

    /**
     * radiusOf and maxOf are switch expressions, so a new RadiusTarget constant will not compile
     * until it is added to them. setRadius is a switch statement and would silently skip a new
     * constant.
     */
    private static double radiusOf(RadiusTarget t) {
        return switch (t) {
            case KILL       -> killRadius;
            case SENSE      -> senseRadius;
            case DANGER     -> dangerSenseRadius;
            case DEATH_MARK -> deathMarkRadius;
        };
    }
    /**
     * Caps come from VoiceConfig as ints and set the ceiling used by adjustRadius and the
     * indicator's "max" hint.
     */
    private static int maxOf(RadiusTarget t) {
        return switch (t) {
            case KILL       -> VoiceConfig.killRadiusMax;
            case SENSE      -> VoiceConfig.senseRadiusMax;
            case DANGER     -> VoiceConfig.dangerSenseRadiusMax;
            case DEATH_MARK -> VoiceConfig.deathMarkRadiusMax;
        };
    }
    /**
     * Only sets the field. Saving to VoiceConfig is left to adjustRadius.
     */
    private static void setRadius(RadiusTarget t, double v) {
        switch (t) {
            case KILL       -> killRadius = v;
            case SENSE      -> senseRadius = v;
            case DANGER     -> dangerSenseRadius = v;
            case DEATH_MARK -> deathMarkRadius = v;
        }
    }
    // KILL is always selectable; the others only while their mode is active.
    private static boolean isAvailable(RadiusTarget t) {
        return switch (t) {
            case KILL       -> true;
            case SENSE      -> sensingActive;
            case DANGER     -> dangerSenseActive;
            case DEATH_MARK -> deathMarkModeActive;
        };
    }

    /**
     * Step is 5 for Kill and 16 for the others. Growing stops at the cap and shrinking stops at a
     * floor of 20. For example, Sense at 88 with a cap of 96 goes to 96 and then stays there, and
     * Sense at 30 going down gives 20, not 14. If a cap is below 20, shrinking yields 20 and the
     * next tick's clamp pulls it back to the cap.
     */
    private void adjustRadius(RadiusTarget t, boolean up) {
        double step = (t == RadiusTarget.KILL) ? 5.0 : 16.0;
        double max = maxOf(t), cur = radiusOf(t);
        cur = up ? Math.min(max, cur + step) : Math.max(20.0, cur - step);
        setRadius(t, cur);
        // Only Sense, Danger and Death Mark have a saved current to update. The Kill radius is
        // kept only in memory.
        if (t == RadiusTarget.SENSE)      VoiceConfig.senseRadiusCurrent = (int) cur;
        if (t == RadiusTarget.DANGER)     VoiceConfig.dangerSenseRadiusCurrent = (int) cur;
        if (t == RadiusTarget.DEATH_MARK) VoiceConfig.deathMarkRadiusCurrent = (int) cur;
        // Persist immediately
        VoiceConfig.saveCurrentRadii();
    }

    // Cycles which ability's radius is being adjusted: Kill → Sense → Danger → DeathMark (only
    // labels whose mode is currently active are reachable) — bound to Ctrl+Shift.
    private void cycleRadiusTarget() {
        // Starts at the next ordinal and wraps around. With i equal to the length, it finally
        // rechecks the current target. KILL is always available, so the loop always finds one. For
        // example, from KILL with only Death Mark on, SENSE and DANGER are skipped and DEATH_MARK
        // is chosen.
        RadiusTarget[] order = RadiusTarget.values();
        int start = radiusTarget.ordinal();
        for (int i = 1; i <= order.length; i++) {
            RadiusTarget cand = order[(start + i) % order.length];
            if (isAvailable(cand)) {
                radiusTarget = cand;
                break;
            }
        }
        // The indicator is shown even when no other target was available and the selection did not
        // change.
        radiusIndicatorUntil = System.currentTimeMillis() + 2500;
    }

    // ── Raycast for Kill/DeathMark targeting — players excluded. ──────────────
    private Entity raycastPierce(Minecraft mc, double range) {
        // Passing false leaves players out, so Kill, die, disable and Death Mark rays only hit
        // non-player living entities.
        return raycastLiving(mc, range, false);
    }

    // Shared raycast: nearest living entity along the look vector, optionally including players.
    private static Entity raycastLiving(Minecraft mc, double range, boolean includePlayers) {
        // Without a player there is no ray, so callers get null.
        Entity player = mc.f_91074_;
        if (player == null) return null;
        Vec3 eyes = player.m_146892_();
        Vec3 look = player.m_20154_();
        // end is the eyes position moved range along the look vector. The candidate box is built
        // from the player's bounds and the same scaled vector and grown by 1.0, so the loop below
        // does the exact per-entity test.
        Vec3 end = eyes.m_82549_(look.m_82490_(range));
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);

        // Candidates must be living, pass the m_6084_ check and not be the player itself. Other
        // players are kept only when includePlayers is true.
        List<Entity> list = mc.f_91073_.m_6249_(player, box, e ->
                e instanceof LivingEntity && e.m_6084_()
                        && e != player
                        && (includePlayers || !(e instanceof Player)));

        // Only entity boxes are tested against the ray, with no block check, so walls do not stop
        // a hit.
        Entity closest = null;
        double minD = Double.MAX_VALUE;
        for (Entity e : list) {
            // Each entity box is grown by 0.5 before testing, so narrow mobs are easier to hit.
            // Only entities for which the test returns a hit point count.
            var hit = e.m_20191_().m_82400_(0.5).m_82371_(eyes, end);
            if (hit.isPresent()) {
                // The smallest d wins. Because the comparison is strict, the first of two equal
                // hits in list order is kept.
                double d = eyes.m_82557_(hit.get());
                if (d < minD) {
                    minD = d;
                    closest = e;
                }
            }
        }
        // null when no candidate's grown box was hit within range.
        return closest;
    }

    // ── Overlay-driven movement lock ───────────────────────────────────────────
    // While the text ability overlay blocks game input, zero the local player's movement input.
    @SubscribeEvent
    public void onMovementInput(MovementInputUpdateEvent event) {
        // Acts only while the text ability overlay says it blocks game input. Otherwise movement
        // input is left alone.
        if (!TextAbilityOverlay.blocksGameInput()) return;
        Minecraft mc = Minecraft.m_91087_();
        // The event can be for another entity, so only the local player's input is frozen.
        if (mc.f_91074_ == null || event.getEntity() != mc.f_91074_) return;

        // After freezeMovement, two float fields on the player are also set to 0. onClientTick
        // repeats these three steps at the END phase.
        TextAbilityOverlay.freezeMovement(event.getInput());
        mc.f_91074_.f_20900_ = 0.0F;
        mc.f_91074_.f_20902_ = 0.0F;
    }

    // ── Client tick ───────────────────────────────────────────────────────────
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // The END phase only reapplies the freeze and returns. All ability handling below runs in
        // the START phase.
        if (event.phase == TickEvent.Phase.END) {
            // Repeat the movement freeze after the tick so no stray key input carries over.
            if (TextAbilityOverlay.blocksGameInput() && mc.f_91074_ != null) {
                // Clears the overlay's game keys first, then freezes the player's input object and
                // zeroes the same two fields as onMovementInput.
                TextAbilityOverlay.clearGameKeys();
                TextAbilityOverlay.freezeMovement(mc.f_91074_.f_108618_);
                mc.f_91074_.f_20900_ = 0.0F;
                mc.f_91074_.f_20902_ = 0.0F;
            }
            return;
        }
        // Phases other than START and END are ignored, and nothing below runs without both a
        // player and a world.
        if (event.phase != TickEvent.Phase.START) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // The overlay ticks first, on every START tick that has a world.
        TextAbilityOverlay.clientTick(mc);

        // Sends reflex-off once per session, on the first tick where m_91403_ is non-null, then
        // sets the flag so it is not sent again.
        if (!reflexSyncedThisSession && mc.m_91403_() != null) {
            ModNetwork.CHANNEL.sendToServer(new ReflexTogglePacket(false));
            reflexSyncedThisSession = true;
        }

        // Keep all ability radii clamped to current config caps (handles in-game rebalancing)
        killRadius        = Math.min(killRadius,        VoiceConfig.killRadiusMax);
        // Lowering a cap in config mid-game takes effect on the next tick: a radius of 80 becomes
        // 64 if the cap drops to 64. Unlike syncRadiiFromConfig, this does not write back to the
        // saved currents.
        senseRadius       = Math.min(senseRadius,       VoiceConfig.senseRadiusMax);
        dangerSenseRadius = Math.min(dangerSenseRadius, VoiceConfig.dangerSenseRadiusMax);
        deathMarkRadius   = Math.min(deathMarkRadius,   VoiceConfig.deathMarkRadiusMax);
        // If the currently selected radius target was active but is no longer, reset to Kill.
        if (!isAvailable(radiusTarget)) radiusTarget = RadiusTarget.KILL;

        // Ctrl+Shift — cycle which ability's radius shift+scroll adjusts.
        boolean ctrlShift = Screen.m_96637_() && Screen.m_96638_();
        // Cycles only on the tick the combination goes from up to down.
        if (ctrlShift && !ctrlShiftWasDown) cycleRadiusTarget();
        ctrlShiftWasDown = ctrlShift;

        // Repeats while m_90859_ keeps returning true, so every pending press of the push-to-talk
        // key is handled.
        while (KeyBindings.PUSH_TO_TALK.m_90859_()) {
            // Before the voice model has loaded, each press only shows a red notice. continue
            // keeps draining the remaining presses.
            if (!VoiceListener.isModelLoaded()) {
                mc.f_91074_.m_5661_(
                        Component.m_237113_("Voice model not loaded yet - wait a moment after joining a world")
                                .m_130940_(ChatFormatting.RED), false);
                continue;
            }
            // toggle returns the new listening state, which chooses both the ON/OFF text and its
            // colour.
            boolean nowOn = VoiceListener.toggle();
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Voice listening " + (nowOn ? "ON" : "OFF"))
                            .m_130940_(nowOn ? ChatFormatting.GREEN : ChatFormatting.YELLOW), true);
        }

        // Opens the text ability overlay when no screen is open.
        while (KeyBindings.TEXT_ABILITY.m_90859_()) {
            // A press only opens the overlay. If a screen or the overlay is already open, the
            // press is used up and ignored.
            if (mc.f_91080_ == null && !TextAbilityOverlay.isOpen()) {
                TextAbilityOverlay.toggle(mc);
            }
        }

        // Sense: double-tap shift returns (when server teleported you away).
        boolean shiftDown = mc.f_91066_.f_92090_.m_90857_();
        // Counts only the moment shift goes down, and only while a sense teleport is active.
        if (shiftDown && !shiftWasDown && senseTeleportActive) {
            long now = System.currentTimeMillis();
            // A second tap within 450 ms sends SenseReturnPacket. Because lastShiftTapMs starts at
            // 0, the gap on a first tap is huge and never qualifies.
            if (now - lastShiftTapMs <= DOUBLE_SHIFT_MS) {
                ModNetwork.CHANNEL.sendToServer(new SenseReturnPacket());
                lastShiftTapMs = 0L;
            } else {
                lastShiftTapMs = now;
            }
        }
        // Updated every tick even when no teleport is active, so a shift already held when the
        // teleport starts does not count as a tap.
        shiftWasDown = shiftDown;

        // compareAndSet reads and clears the flag in one step, so a trigger raised again after
        // this point is kept for the next tick rather than lost.
        if (VoiceListener.reflexTriggered.compareAndSet(true, false)) {
            // Flips the local reflex flag, which also drives the FOV easing, and sends the new
            // state to the server.
            reflexEnabled = !reflexEnabled;
            ModNetwork.CHANNEL.sendToServer(new ReflexTogglePacket(reflexEnabled));
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Reflex " + (reflexEnabled ? "Enabled" : "Disabled"))
                            .m_130940_(ChatFormatting.GREEN), true);
        }

        if (VoiceListener.dieEffectTriggered.compareAndSet(true, false))
            handleDieEffect(mc);

        if (VoiceListener.globalSenseTriggered.compareAndSet(true, false))
            handleSenses(mc);

        // ── Danger Sense toggle ──────────────────────────────────────────────────
        if (VoiceListener.dangerSenseTriggered.compareAndSet(true, false)) {
            // Turning Danger Sense on also makes it the scroll target and shows the indicator.
            // Turning it off tells the server.
            dangerSenseActive = !dangerSenseActive;
            if (dangerSenseActive) {
                radiusTarget = RadiusTarget.DANGER;
                radiusIndicatorUntil = System.currentTimeMillis() + 2500;
                mc.f_91074_.m_5661_(
                        Component.m_237113_("Danger Sense Enabled").m_130940_(ChatFormatting.GREEN), true);
            } else {
                ModNetwork.CHANNEL.sendToServer(new DangerSenseDisablePacket());
                // Emptying the targeting set means that after re-enabling, the first scan pings
                // again for entities already targeting the player.
                targetingNow.clear();
                mc.f_91074_.m_5661_(
                        Component.m_237113_("Danger Sense Disabled").m_130940_(ChatFormatting.RED), true);
            }
        }

        // ── Death Mark toggle ────────────────────────────────────────────────────
        if (VoiceListener.deathMarkTriggered.compareAndSet(true, false)) {
            // Same pattern as Danger Sense. On enable, the mode becomes the scroll target.
            deathMarkModeActive = !deathMarkModeActive;
            if (deathMarkModeActive) {
                radiusTarget = RadiusTarget.DEATH_MARK;
                radiusIndicatorUntil = System.currentTimeMillis() + 2500;
                mc.f_91074_.m_5661_(
                        Component.m_237113_("Death Mark Enabled").m_130940_(ChatFormatting.GREEN), true);
            } else {
                // A zero-radius preview ends the server-side preview.
                ModNetwork.CHANNEL.sendToServer(new DeathMarkPreviewPacket(0));
                mc.f_91074_.m_5661_(
                        Component.m_237113_("Death Mark Disabled").m_130940_(ChatFormatting.RED), true);
            }
        }

        // ── Die Selected ────────────────────────────────────────────────────────
        if (VoiceListener.dieSelectedTriggered.compareAndSet(true, false)) {
            // Only a packet is sent, with no target id. What gets selected is decided outside this
            // class.
            ModNetwork.CHANNEL.sendToServer(new DieSelectedPacket());
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Die Selected")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        }

        // ── Clear Marks ──────────────────────────────────────────────────────────
        if (VoiceListener.clearMarksTriggered.compareAndSet(true, false)) {
            // Sends a request with no payload, then confirms it in yellow.
            ModNetwork.CHANNEL.sendToServer(new ClearMarksPacket());
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Marks Cleared").m_130940_(ChatFormatting.YELLOW), true);
        }

        // ── Kill Movement ─────────────────────────────────────────────────────────
        if (VoiceListener.killMovementTriggered.compareAndSet(true, false))
            handleKillMovement(mc);

        // Kill-all uses the Kill radius around the player and sends one packet per entity in
        // range.
        if (VoiceListener.killAllTriggered.compareAndSet(true, false))
            handleKillAll(mc);

        // die uses the sense-selected target if there is one, otherwise the Kill raycast.
        if (VoiceListener.dieTriggered.compareAndSet(true, false))
            handleDieCommand(mc);

        // getAndSet(0) reads and clears the trigger. 0 means no request, and any other value is
        // the part index from 1 to 5 used by the names arrays.
        int part = VoiceListener.disablePartTriggered.getAndSet(0);
        if (part != 0) handleDisablePart(mc, part);

        int allPart = VoiceListener.disableAllPartTriggered.getAndSet(0);
        // The "all" form applies the same part to every non-player living entity within the Kill
        // radius.
        if (allPart != 0) handleDisableAllParts(mc, allPart);

        if (VoiceListener.senseTriggered.compareAndSet(true, false)) {
            boolean wasActive = sensingActive;
            sensingActive = !sensingActive;
            if (sensingActive) {
                // Enabling sense makes it the scroll target. Disabling sends SenseDisablePacket
                // and empties the inspect panel, so stale details are not shown.
                radiusTarget = RadiusTarget.SENSE;
                radiusIndicatorUntil = System.currentTimeMillis() + 2500;
            } else if (wasActive) {
                // Sense turned off — tell the server and clear the inspect panel.
                ModNetwork.CHANNEL.sendToServer(new SenseDisablePacket());
                SenseOverlayRenderer.clearInspectData();
            }
            mc.f_91074_.m_5661_(
                    Component.m_237113_("Sensing " + (sensingActive ? "Enabled" : "Disabled"))
                            .m_130940_(ChatFormatting.GREEN), true);
        }

        // While sensing, the glow request with the current radius is re-sent whenever the player's
        // f_19797_ count is a multiple of 10.
        if (sensingActive && mc.f_91074_.f_19797_ % 10 == 0)
            ModNetwork.CHANNEL.sendToServer(new SenseGlowPacket(senseRadius));

        // Sense-mode: server-fetched details for the entity you're LOOKING AT (beyond senseNearDistance).
        if (sensingActive) {
            // Inspect requests go out only for an entity farther than senseNearDistance and no
            // farther than senseRadius, every fifth tick. With a near distance of 8, a mob at 5 m
            // clears the panel and one at 40 m is requested.
            Entity looked = raycastSenseTarget(mc);
            if (looked instanceof LivingEntity living) {
                double dist = mc.f_91074_.m_20270_(living);
                if (dist > VoiceConfig.senseNearDistance && dist <= senseRadius) {
                    if (mc.f_91074_.f_19797_ % 5 == 0)
                        ModNetwork.CHANNEL.sendToServer(new SenseInspectRequestPacket(living.m_19879_(), senseRadius));
                } else {
                    // Any tick that has no valid target clears the panel, so it never shows an
                    // entity the player has looked away from.
                    SenseOverlayRenderer.clearInspectData(); // too close or out of range
                }
            } else {
                SenseOverlayRenderer.clearInspectData();
            }
        }

        // Stream the Death Mark radius to the server while the mode is active.
        if (deathMarkModeActive && mc.f_91074_.f_19797_ % 10 == 0)
            ModNetwork.CHANNEL.sendToServer(new DeathMarkPreviewPacket(deathMarkRadius));

        // ── Danger Sense scan request + "targeting you" ping ─────────────────────────
        if (dangerSenseActive && mc.f_91074_.f_19797_ % 10 == 0)
            ModNetwork.CHANNEL.sendToServer(new DangerSenseScanPacket(dangerSenseRadius));

        // Play a sound when a new entity joins the "targeting you" team.
        if (dangerSenseActive) {
            // Collects the ids on the target team this tick and plays one sound if any id was
            // absent last tick. If last tick was {5} and this tick is {5, 9}, the sound plays; {5,
            // 9} again or {9} is silent.
            Set<Integer> current = new HashSet<>();
            for (Entity e : collectByTeams(mc, Set.of(DangerSenseHandler.TEAM_TARGET))) current.add(e.m_19879_());
            for (int id : current) {
                if (!targetingNow.contains(id)) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11699_, 1.0F, 1.0F));
                    // At most one sound per tick, however many new entities arrived.
                    break;
                }
            }
            targetingNow.clear();
            // The set is replaced, not merged, so an entity that leaves and later rejoins the team
            // triggers the sound again.
            targetingNow.addAll(current);
        } else if (!targetingNow.isEmpty()) targetingNow.clear();
    }

    // ── Reflex FOV ────────────────────────────────────────────────────────────
    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        // Each FOV event closes 12% of the gap to the target. Starting at 0 with a target of 14,
        // the offset goes 1.68, then 3.16, and so on. When disabled it decays toward 0, and once
        // it is 0.05 or less no change is applied.
        double target = (reflexEnabled && VoiceConfig.enableReflexFov) ? 14.0 : 0.0;
        reflexFov += (target - reflexFov) * 0.12;
        if (reflexFov > 0.05) event.setFOV(event.getFOV() + reflexFov);
    }

    // ── GUI overlay ───────────────────────────────────────────────────────────
    @SubscribeEvent
    public void onRenderDangerOverlay(RenderGuiOverlayEvent.Post event) {
        // Darkens the whole screen once per frame, keyed to the crosshair overlay, and only while
        // Danger Sense is on and darkening is enabled in config.
        if (!dangerSenseActive || !VoiceConfig.enableScreenDarkening) return;
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        var g = event.getGuiGraphics();
        // 0x55000000 is black at an alpha of 0x55 of 0xFF, roughly one third.
        g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), 0x55000000);
    }

    // Draws the status, Danger Sense and Death Mark HUD panels.
    @SubscribeEvent
    public void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, after the hotbar overlay. Every other overlay event returns at
        // once.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        GuiGraphics g = event.getGuiGraphics();
        var font = mc.f_91062_;
        // Row spacing for the active-effect lines below the status panel.
        int lineStep = font.f_92710_ + 2;

        boolean listening = VoiceListener.isListening();
        String voiceTitle = "DEATH ABILITY  " + (listening ? "ON" : "OFF");
        int voiceAccent = listening ? 0x1F9E3D : 0x8A2330;
        List<Component> voiceRows = List.of(
                Component.m_237113_(listening ? "Listening..." : "Press V to talk")
                        .m_130940_(listening ? ChatFormatting.GREEN : ChatFormatting.GRAY));

        // null while Danger Sense is off. It is only read inside the dangerSenseActive branches.
        List<Component> dangerRows = dangerSenseActive
                ? buildDangerRows(mc) : null;
        List<Component> marks = buildDeathMarkRows(mc);
        // The Death Mark panel shows while the mode is on, and also after it is off while any
        // marked entity is still listed.
        boolean showDeathMark = deathMarkModeActive || !marks.isEmpty();

        // Compact active-effect list rendered just under the status panel.
        List<Component> activeLines = new ArrayList<>();
        if (reflexEnabled) activeLines.add(activeComponent("Reflex", ChatFormatting.GREEN));
        if (sensingActive) activeLines.add(activeComponent("Sensing", ChatFormatting.AQUA));
        if (deathMarkModeActive && !showDeathMark)
            activeLines.add(activeComponent("Death Mark", ChatFormatting.WHITE));
        if (senseTeleportActive) activeLines.add(activeComponent("Double Shift to return", ChatFormatting.GOLD));

        int gap = 6, screenH = g.m_280206_();
        int statusW = measurePanelWidth(font, voiceTitle, voiceRows);
        int statusPanelH = measurePanel(font, voiceRows);
        // Extra height is 8 px of gap plus one lineStep per line. With a lineStep of 11 and two
        // lines, that is 30.
        int activeExtra = activeLines.isEmpty() ? 0 : 8 + activeLines.size() * lineStep;
        int statusBlockH = statusPanelH + activeExtra;

        // hudX and hudY only raise negative config values to 0. Nothing clamps panels at the right
        // or bottom screen edge.
        int sx = hudX(VoiceConfig.statusHudX);
        int sy = hudY(VoiceConfig.statusHudY);
        int statusBottom = sy + statusBlockH;
        // If you put the status block in the lower half, stack upward from it instead of below.
        boolean bottomAnchored = VoiceConfig.statusHudY > screenH / 2;

        int dangerX = 0, dangerY = 0, dangerW = 0, dangerH = 0;
        String dangerTitle = null;
        if (dangerSenseActive) {
            dangerTitle = "DANGER SENSE  " + (int) dangerSenseRadius + "m";
            dangerW = measurePanelWidth(font, dangerTitle, dangerRows);
            dangerH = measurePanel(font, dangerRows);
            dangerX = hudX(VoiceConfig.dangerHudX);
            dangerY = hudY(VoiceConfig.dangerHudY);
            // The danger panel moves only if it shares horizontal space with the status panel.
            // When bottom-anchored, it rises so its bottom sits a gap above the status top, but
            // never above 0. Otherwise it drops to a gap below the status block.
            if (hOverlap(sx, statusW, dangerX, dangerW)) {
                if (bottomAnchored) {
                    if (dangerY + dangerH > sy - gap)
                        dangerY = Math.max(0, sy - gap - dangerH);
                } else {
                    int minDangerY = statusBottom + gap;
                    if (dangerY < minDangerY || (dangerY < statusBottom && dangerY + dangerH > sy))
                        dangerY = minDangerY;
                }
            }
        }

        int markX = 0, markY = 0, markW = 0, markH = 0;
        String markTitle = null;
        if (showDeathMark) {
            markTitle = deathMarkModeActive
                    ? "DEATH MARK  " + marks.size() + "/" + VoiceConfig.maxDeathMarks + "  " + (int) deathMarkRadius + "m"
                    : "DEATH MARK  " + marks.size() + "/" + VoiceConfig.maxDeathMarks;
            markW = measurePanelWidth(font, markTitle, marks);
            markH = measurePanel(font, marks);
            markX = hudX(VoiceConfig.deathMarkHudX);
            markY = hudY(VoiceConfig.deathMarkHudY);
            // The mark panel stacks against the danger panel only if the danger panel is shown and
            // overlaps both the status and mark panels horizontally. Otherwise it stacks against
            // the status block when it overlaps that.
            if (dangerSenseActive && hOverlap(markX, markW, dangerX, dangerW) && hOverlap(sx, statusW, dangerX, dangerW)) {
                if (bottomAnchored) {
                    if (markY + markH > dangerY - gap) markY = Math.max(0, dangerY - gap - markH);
                } else {
                    // Top-anchored stacking pushes the mark panel a gap below the danger panel's
                    // bottom.
                    if (markY < dangerY + dangerH + gap) markY = dangerY + dangerH + gap;
                }
            } else if (hOverlap(markX, markW, sx, statusW)) {
                if (bottomAnchored) {
                    if (markY + markH > sy - gap) markY = Math.max(0, sy - gap - markH);
                } else if (markY < statusBottom + gap) {
                    markY = statusBottom + gap;
                }
            }
        }

        // ── Main status list ────────────────────────────────────────────────────────
        int y = sy;
        // renderInfoPanel returns the panel height, so the active lines start right below the
        // status panel.
        y += renderInfoPanel(g, font, sx, y, voiceTitle, voiceAccent, voiceRows);

        if (!activeLines.isEmpty()) {
            y += 8;
            for (Component c : activeLines) {
                // Draws the active lines at the status panel's x, 8 px under it, one lineStep
                // apart.
                g.m_280430_(font, c, sx, y, 0xFFFFFFFF);
                y += lineStep;
            }
        }

        // ── Separate Danger Sense panel ───────────────────────────────────────────
        if (dangerSenseActive) {
            // Drawn at the position already adjusted above, with a red header.
            renderInfoPanel(g, font, dangerX, dangerY, dangerTitle, 0xB30D0D, dangerRows);
        }

        // ── Separate Death Mark panel (independent of the status HUD block) ─────────
        if (showDeathMark) {
            // Drawn at its stacked position, with a slate-blue header.
            renderInfoPanel(g, font, markX, markY, markTitle, 0x4A5A78, marks);
        }

        // ── Transient "adjusting <Ability> radius" indicator on Shift+scroll ───────
        if (System.currentTimeMillis() < radiusIndicatorUntil) {
            int cx = g.m_280182_() / 2, cy = g.m_280206_() - 64;
            Component main = Component.m_237113_(
                    "Adjusting " + radiusTarget.label + " Radius:  "
                            + (int) radiusOf(radiusTarget) + "m")
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD);
            // The hint shows both the Danger and Mark radii only while both modes are on.
            Component hint = Component.m_237113_(
                            "max " + maxOf(radiusTarget)
                                    + "   •   Ctrl+Shift switch radius"
                                    + ((dangerSenseActive && deathMarkModeActive)
                                    ? "   •   Danger " + (int) dangerSenseRadius + "m / Mark "
                                    + (int) deathMarkRadius + "m" : "")
                                    + "   •   Shift+scroll to change")
                    .m_130940_(ChatFormatting.GRAY);
            g.m_280653_(font, main, cx, cy, 0xFFFFFFFF);
            g.m_280653_(font, hint, cx, cy + 11, 0xFFFFFFFF);
        }

        // ── Text ability overlay (mouse position converted to GUI coordinates) ──
        double scaleX = (double) mc.m_91268_().m_85445_() / mc.m_91268_().m_85441_();
        double scaleY = (double) mc.m_91268_().m_85446_() / mc.m_91268_().m_85442_();
        int mx = (int) (mc.f_91067_.m_91589_() * scaleX);
        int my = (int) (mc.f_91067_.m_91594_() * scaleY);
        // The overlay is drawn last, on top of every panel in this handler.
        TextAbilityOverlay.render(g, mx, my, 0f);
    }

    // ── List rendering helpers ─────────────────────────────────────────────────
    private List<Entity> collectByTeams(Minecraft mc, Set<String> teams) {
        // Returns an empty list without a world or player. Otherwise it keeps living non-players
        // that pass m_6084_ and whose team name is in teams.
        List<Entity> out = new ArrayList<>();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return out;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!(e instanceof LivingEntity) || e instanceof Player || !e.m_6084_()) continue;
            Team t = e.m_5647_();
            if (t != null && teams.contains(t.m_5758_())) out.add(e);
        }
        // Sorted ascending by the player's m_20280_ value, so the nearest comes first.
        out.sort(Comparator.comparingDouble(mc.f_91074_::m_20280_));
        return out;
    }

    /** Danger Sense HUD rows, classified by the scoreboard team each entity is on. */
    private List<Component> buildDangerRows(Minecraft mc) {
        // The list is sorted nearest first, so the cap of 20 keeps the 20 nearest entities.
        List<Component> rows = new ArrayList<>();
        List<Entity> all = collectByTeams(mc, Set.of(DangerSenseHandler.TEAM_FAR, DangerSenseHandler.TEAM_NEAR, DangerSenseHandler.TEAM_TARGET));
        for (Entity e : all) {
            if (rows.size() >= DANGER_MAX_DISPLAY) break;
            Team t = e.m_5647_();
            String tn = t == null ? "" : t.m_5758_();
            boolean targeting = false;
            ChatFormatting nameColor;
            // Target-team rows are light purple and end in " !", near-team rows are red, and
            // everything else, the far team, is dark red.
            if (DangerSenseHandler.TEAM_TARGET.equals(tn)) {
                nameColor = ChatFormatting.LIGHT_PURPLE;
                targeting = true;
            } else if (DangerSenseHandler.TEAM_NEAR.equals(tn)) {
                nameColor = ChatFormatting.RED;
            } else {
                nameColor = ChatFormatting.DARK_RED;
            }
            // The square root turns the squared distance into metres, and %.0f rounds it. A value
            // of 2500 shows as "50m".
            double dist = Math.sqrt(mc.f_91074_.m_20280_(e));
            Component row = Component.m_237113_(e.m_7755_().getString()).m_130940_(nameColor)
                    .m_7220_(Component.m_237113_(String.format("  %.0fm", dist)).m_130940_(ChatFormatting.WHITE));
            if (targeting) row = row.m_6881_().m_7220_(Component.m_237113_(" !").m_130940_(ChatFormatting.LIGHT_PURPLE));
            rows.add(row);
        }
        return rows;
    }

    /** Rows for every living non-player entity on the Death Mark team, with its distance. */
    private List<Component> buildDeathMarkRows(Minecraft mc) {
        List<Component> rows = new ArrayList<>();
        // Lists every marked living non-player the client sees, nearest first, with no count
        // limit.
        List<Entity> marked = collectByTeams(mc, Set.of(DeathMarkManager.TEAM_MARKED));
        for (Entity e : marked) {
            double dist = Math.sqrt(mc.f_91074_.m_20280_(e));
            rows.add(Component.m_237113_(e.m_7755_().getString()).m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_(String.format("  %.0fm", dist)).m_130940_(ChatFormatting.GRAY)));
        }
        return rows;
    }

    // Panel-based rendering.
    private static int measurePanelWidth(net.minecraft.client.gui.Font font, String title, List<Component> rows) {
        // Width is the widest of the title and rows plus 5 px of padding on each side, never below
        // 104. A 60 px title with no wider row gives 70, raised to 104.
        int pad = 5;
        int width = font.m_92895_(title) + pad * 2;
        for (Component c : rows) width = Math.max(width, font.m_92852_(c) + pad * 2);
        return Math.max(width, 104);
    }

    private static int measurePanel(net.minecraft.client.gui.Font font, List<Component> rows) {
        // Height is the header (font height plus 7), plus one row (font height plus 3) per entry,
        // plus 5. An empty list reserves one row for "none". With a font height of 9 and 3 rows:
        // 16 + 36 + 5 = 57.
        int pad = 5, lineH = font.f_92710_ + 3, headerH = font.f_92710_ + 7;
        int bodyRows = rows.isEmpty() ? 1 : rows.size();
        return headerH + bodyRows * lineH + pad;
    }

    private static int hudX(int x) { return Math.max(0, x); }

    private static int hudY(int y) { return Math.max(0, y); }

    /**
     * Open-ended overlap test, so panels that only touch edges do not overlap: spans 0–104 and
     * 104–208 give false.
     */
    private static boolean hOverlap(int x1, int w1, int x2, int w2) {
        return x1 < x2 + w2 && x2 < x1 + w1;
    }

    private static Component activeComponent(String name, ChatFormatting color) {
        return Component.m_237113_("▸ ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_(name).m_130940_(color));
    }

    // Draws a titled panel with a colored header and returns its height.
    private int renderInfoPanel(GuiGraphics g, net.minecraft.client.gui.Font font, int x, int y,
            String title, int accent, List<Component> rows) {
        // Width repeats the formula in measurePanelWidth. The two must change together, or the
        // layout computed in onRenderGui will not match what is drawn.
        int pad = 5, lineH = font.f_92710_ + 3, headerH = font.f_92710_ + 7;
        int width = font.m_92895_(title) + pad * 2;
        for (Component c : rows) width = Math.max(width, font.m_92852_(c) + pad * 2);
        width = Math.max(width, 104);
        int totalH = measurePanel(font, rows);

        // Drop shadow and border.
        g.m_280509_(x + 2, y + 2, x + width + 2, y + totalH + 2, 0x66000000);
        g.m_280509_(x - 1, y - 1, x + width + 1, y + totalH + 1, 0xFF000000);
        // Background, header and header underline.
        g.m_280509_(x, y, x + width, y + totalH, 0xD20E0E12);
        // The header uses the accent at alpha 230 and the underline at full alpha.
        g.m_280509_(x, y, x + width, y + headerH, withAlpha(accent, 230));
        g.m_280509_(x, y + headerH, x + width, y + headerH + 1, withAlpha(accent, 255));
        g.m_280488_(font, title, x + pad, y + 5, 0xFFFFFFFF);

        // Rows start 4 px below the header. An empty list shows a single grey "none".
        int ry = y + headerH + 4;
        if (rows.isEmpty()) {
            g.m_280430_(font, Component.m_237113_("none").m_130940_(ChatFormatting.DARK_GRAY), x + pad, ry, 0xFFFFFFFF);
        } else {
            for (Component c : rows) {
                g.m_280430_(font, c, x + pad, ry, 0xFFFFFFFF);
                ry += lineH;
            }
        }
        // Returns the same height as measurePanel, which callers use to advance y.
        return totalH;
    }

    /**
     * Replaces the top byte with alpha. withAlpha(0xB30D0D, 230) gives 0xE6B30D0D.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Page index 0 is Mobs, 1 is Players and 2 is Bosses. This array supplies the header and the
     * hover text for the navigation links.
     */
    private static final String[] SENSE_PAGE_NAMES = {"Mobs", "Players", "Bosses"};
    // Entity types listed on the Bosses page; every other non-player mob goes on the Mobs page.
    private static final Set<EntityType<?>> BOSS_TYPES = Set.of(
            EntityType.f_20496_, EntityType.f_217015_, EntityType.f_20565_, EntityType.f_20563_);

    /**
     * A voice-triggered Global Sense always starts on page 0.
     */
    private void handleSenses(Minecraft mc) {
        // Global Sense opens on the Mobs page.
        showSensePage(mc, 0);
    }

    /** Shows the given Global Sense page in chat. */
    public static void openSensePage(int page) {
        // Takes any int, because showSensePage wraps it. Nothing happens without a player.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) showSensePage(mc, page);
    }

    private static void showSensePage(Minecraft mc, int page) {
        net.minecraft.client.player.LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        // floorMod wraps both ways: -1 becomes 2 and 3 becomes 0.
        page = Math.floorMod(page, 3);

        List<Entity> list = collectSenseEntities(mc, page);
        // Sorted nearest first before printing, so the first row is the closest entity.
        list.sort(Comparator.comparingDouble(player::m_20280_));

        // Each part is a separate chat message: separator, header with the count, separator, the
        // rows or "none nearby", and the navigation footer.
        player.m_5661_(senseSeparator(), false);
        player.m_5661_(Component.m_237113_("  ")
                .m_7220_(Component.m_237113_("GLOBAL SENSE").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("  »  ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(SENSE_PAGE_NAMES[page]).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("  (" + list.size() + ")").m_130940_(ChatFormatting.GRAY)), false);
        player.m_5661_(senseSeparator(), false);

        if (list.isEmpty()) {
            player.m_5661_(Component.m_237113_("    none nearby")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);
        } else {
            for (Entity e : list) player.m_5661_(senseRow(player, e, page), false);
        }
        player.m_5661_(senseNavFooter(page), false);
    }

    /**
     * Page 1 lists other players whose squared distance is at most r*r, which avoids a square
     * root. Pages 0 and 2 use only the box grown by r with no distance check, so entities toward
     * the box corners, beyond r, can be listed.
     */
    private static List<Entity> collectSenseEntities(Minecraft mc, int page) {
        net.minecraft.client.player.LocalPlayer player = mc.f_91074_;
        double r = senseRadius;
        List<Entity> out = new ArrayList<>();
        if (page == 1) {
            for (var pl : mc.f_91073_.m_6907_()) {
                if (pl == player || !pl.m_6084_()) continue;
                if (player.m_20280_(pl) <= r * r) out.add(pl);
            }
            return out;
        }
        AABB box = player.m_20191_().m_82400_(r);
        for (Entity e : mc.f_91073_.m_6249_(player, box,
                en -> en instanceof LivingEntity && !(en instanceof Player) && en.m_6084_())) {
            boolean boss = BOSS_TYPES.contains(e.m_6095_());
            // Parses as (page == 2) == boss, so page 2 keeps only BOSS_TYPES and page 0 keeps all
            // other mobs.
            if (page == 2 == boss) out.add(e);
        }
        return out;
    }

    private static Component senseRow(Player player, Entity e, int page) {
        BlockPos p = e.m_20183_();
        // The int cast truncates, so 49.9 m shows as 49m.
        int dist = (int) Math.sqrt(player.m_20280_(e));
        ChatFormatting nameColor = page == 1 ? ChatFormatting.AQUA
                : page == 2 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.WHITE;
        var row = Component.m_237113_("  • ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_(e.m_7755_().getString()).m_130940_(nameColor))
                .m_7220_(Component.m_237113_("  [").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_()).m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("]  ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(dist + "m").m_130940_(ChatFormatting.GREEN));
        // Clicking a row runs /voicemod_target with the entity id. The hover text describes the
        // spectate-and-return behaviour.
        row.m_130938_(s -> s
                .m_131142_(ChatUtil.runCommand("/voicemod_target " + e.m_19879_()))
                .m_131144_(ChatUtil.hoverText(Component.m_237113_(
                        "Click: spectator near mob (look only)  •  \"die\" kills + return in 2s  •  Double Shift to leave")
                        .m_130940_(ChatFormatting.GREEN))));
        return row;
    }

    private static Component senseNavFooter(int page) {
        // Previous and next wrap around, so page 0 links to 2 and 1.
        int prev = Math.floorMod(page - 1, 3);
        int next = Math.floorMod(page + 1, 3);
        var prevC = Component.m_237113_("◀ Prev").m_130938_(s -> s
                .m_131140_(ChatFormatting.GRAY)
                .m_131142_(ChatUtil.runCommand("/deathability_sense " + prev))
                .m_131144_(ChatUtil.hoverText(Component.m_237113_(SENSE_PAGE_NAMES[prev]))));
        var nextC = Component.m_237113_("Next ▶").m_130938_(s -> s
                .m_131140_(ChatFormatting.GRAY)
                .m_131142_(ChatUtil.runCommand("/deathability_sense " + next))
                .m_131144_(ChatUtil.hoverText(Component.m_237113_(SENSE_PAGE_NAMES[next]))));
        // The page number is shown 1-based, for example "1/3" on Mobs.
        return Component.m_237113_("  ").m_7220_(prevC)
                .m_7220_(Component.m_237113_("     " + (page + 1) + "/3     ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(nextC);
    }

    private static Component senseSeparator() {
        return Component.m_237113_("━━━━━━━━━━━━━━━━━━━━━━")
                .m_130940_(ChatFormatting.DARK_GRAY);
    }

    // ── Kill all ──────────────────────────────────────────────────────────────
    private void handleKillAll(Minecraft mc) {
        mc.f_91074_.m_5661_(
                Component.m_237113_("DIE EVERYONE")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        // The box is a rough pre-filter. The squared-distance check keeps only entities within
        // radius, and each sends its own KillEntityPacket.
        double radius = killRadius;
        AABB box = mc.f_91074_.m_20191_().m_82400_(radius);
        mc.f_91073_.m_6249_(mc.f_91074_, box, e ->
                        e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_())
                .forEach(e -> {
                    if (mc.f_91074_.m_20280_(e) <= radius * radius)
                        ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(e.m_19879_()));
                });
    }

    // ── Die command (selected target, else raycast with players excluded, walls ignored) ──
    private void handleDieCommand(Minecraft mc) {
        mc.f_91074_.m_5661_(
                Component.m_237113_("DIE")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        // getAndSet(-1) uses up the selection, so one die command kills the selected target and
        // the next one falls back to the raycast.
        int sel = SELECTED_TARGET.getAndSet(-1);
        if (sel != -1) { ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(sel)); return; }
        Entity target = raycastPierce(mc, killRadius);
        if (target != null)
            ModNetwork.CHANNEL.sendToServer(new KillEntityPacket(target.m_19879_()));
    }

    // ── Resolve target entity id from active mode (sense / raycast / -1) ─────
    private int resolveTargetId(Minecraft mc) {
        // Unlike handleDieCommand, get() leaves the selection in place, so repeated disable or
        // kill-movement commands keep hitting it. The raycast range is 128 while sensing,
        // otherwise killRadius.
        int sel = SELECTED_TARGET.get();
        if (sel != -1) return sel;
        Entity target = raycastPierce(mc, sensingActive ? 128.0 : killRadius);
        return target != null ? target.m_19879_() : -1;
    }

    private void handleDisablePart(Minecraft mc, int part) {
        int id = resolveTargetId(mc);
        if (id == -1) return;
        // part indexes the names array directly, so it must be 1 to 5. Index 0 is an empty
        // placeholder.
        String[] names = {"", "LEGS", "ARMS", "EYES", "WINGS", "VOICE"};
        mc.f_91074_.m_5661_(
                Component.m_237113_("KILL " + names[part])
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        ModNetwork.CHANNEL.sendToServer(new DisablePartPacket(id, part));
    }

    private void handleDisableAllParts(Minecraft mc, int part) {
        String[] names = {"", "LEGS", "ARMS", "EYES", "WINGS", "VOICE"};
        mc.f_91074_.m_5661_(
                Component.m_237113_("KILL EVERYONE " + names[part])
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        // Same sphere selection as handleKillAll, but sends DisablePartPacket with the shared
        // part.
        double radius = killRadius;
        AABB box = mc.f_91074_.m_20191_().m_82400_(radius);
        mc.f_91073_.m_6249_(mc.f_91074_, box, e ->
                        e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_())
                .forEach(e -> {
                    if (mc.f_91074_.m_20280_(e) <= radius * radius)
                        ModNetwork.CHANNEL.sendToServer(
                                new DisablePartPacket(e.m_19879_(), part));
                });
    }

    // ── Kill movement ─────────────────────────────────────────────────────────
    private void handleKillMovement(Minecraft mc) {
        // The message is shown even when no target is found. The packet is sent only for a real
        // id.
        int id = resolveTargetId(mc);
        mc.f_91074_.m_5661_(
                Component.m_237113_("KILL MOVEMENT")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        if (id != -1) ModNetwork.CHANNEL.sendToServer(new KillMovementPacket(id));
    }

    // ── Die Effect ────────────────────────────────────────────────────────────
    private void handleDieEffect(Minecraft mc) {
        // With nothing hit, the packet still goes out, carrying -1 as its target id.
        Entity target = raycastPierce(mc, killRadius);
        int targetId = (target instanceof LivingEntity && !(target instanceof Player))
                ? target.m_19879_() : -1;
        ModNetwork.CHANNEL.sendToServer(new ClearEffectsPacket(targetId));
        mc.f_91074_.m_5661_(
                Component.m_237113_("Die Effect Applied")
                        .m_130940_(ChatFormatting.GREEN), true);
    }

    // ── Text-based abilities input ────────────────────────────────────────────
    // Keeps the pause menu from opening while the text ability overlay is open or was just closed.
    @SubscribeEvent
    public void onScreenOpening(ScreenEvent.Opening event) {
        // Only pause screens are handled. All other screens open normally.
        if (!(event.getNewScreen() instanceof net.minecraft.client.gui.screens.PauseScreen)) return;
        if (TextAbilityOverlay.isOpen()) {
            // Close the overlay instead of pausing, then suppress the pause menu for a few ticks.
            event.setCanceled(true);
            TextAbilityOverlay.close();

            // Closing the overlay arms suppression for 8, so a pause menu arriving just after the
            // close is dropped too.
            TextAbilityOverlay.armPauseMenuSuppression(8);
        } else if (TextAbilityOverlay.shouldSuppressPauseMenu()) {
            // Within the suppression window after closing — drop the pause menu.
            event.setCanceled(true);
            // One dropped pause menu ends the suppression, so the next pause request opens
            // normally.
            TextAbilityOverlay.clearPauseMenuSuppression();
        }
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // When the overlay is open, releases and repeats are not forwarded.
        if (TextAbilityOverlay.isOpen() && event.getAction() == GLFW.GLFW_PRESS) {
            // Only presses reach the overlay, with key, scan code and modifiers.
            TextAbilityOverlay.keyPressed(event.getKey(), event.getScanCode(), event.getModifiers());
        } else if (TextAbilityOverlay.isAiming()) {
            // While aiming, flush any held movement keys.
            TextAbilityOverlay.clearGameKeys();
        }
    }

    @SubscribeEvent
    public void onMouseInput(InputEvent.MouseButton.Pre event) {
        // Without a player, mouse buttons are ignored completely.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (TextAbilityOverlay.isOpen()) {
            // The same scaling as onRenderGui, so clicks land where the overlay was drawn.
            double scaleX = (double) mc.m_91268_().m_85445_() / mc.m_91268_().m_85441_();
            double scaleY = (double) mc.m_91268_().m_85446_() / mc.m_91268_().m_85442_();
            double mx = mc.f_91067_.m_91589_() * scaleX;
            double my = mc.f_91067_.m_91594_() * scaleY;
            if (event.getAction() == GLFW.GLFW_PRESS) {
                // The overlay's true result means it used the click. The event is cancelled so the
                // game never sees it.
                if (TextAbilityOverlay.mouseClicked(mx, my, event.getButton())) {
                    event.setCanceled(true);
                    return;
                }
            } else if (event.getAction() == GLFW.GLFW_RELEASE) {
                if (TextAbilityOverlay.mouseReleased(mx, my, event.getButton())) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // Beyond this point only a right-button press with no screen open is handled.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT || event.getAction() != GLFW.GLFW_PRESS) return;
        if (mc.f_91080_ != null) return;
        // Death Mark mode: right-click marks the living non-player entity you're looking at.
        // While sensing, reach extends to the sense radius if that is larger.
        if (deathMarkModeActive) {
            // Reach is the mark radius, raised to the sense radius while sensing if that is
            // larger. With a mark radius of 64 and a sense radius of 96, reach is 96 while sensing
            // and 64 otherwise.
            double reach = Math.max(deathMarkRadius, sensingActive ? senseRadius : deathMarkRadius);
            Entity target = raycastPierce(mc, reach);
            if (target instanceof LivingEntity && !(target instanceof Player)) {
                ModNetwork.CHANNEL.sendToServer(new DeathMarkPacket(target.m_19879_()));
                // The click is cancelled only when a mark is sent, so right-clicks that hit
                // nothing still reach the game.
                event.setCanceled(true);
            }
        }
    }

}
