/*
 * Runs a single, static text bar where the player types an ability name, which is then fired after
 * a short aiming delay. All state lives in static fields shared by the input handlers and the
 * per-tick update. toggle opens the bar and resets it. keyPressed and mouseClicked either feed the
 * edit box or start a drag. Enter goes through queueCommand, which validates the text and
 * schedules it. clientTick counts down the timers, fires the due command, follows the mouse while
 * dragging, and blocks game controls while the bar is open or a command is pending. The bar's
 * position is read from and written back to VoiceConfig.
 */
package com.example.voicemod;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.Input;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class TextAbilityOverlay {

  public static final int BAR_W = 280;
  public static final int BAR_H = 32;

  /**
   * Visibility flag. render, mouseClicked and keyPressed all return early when it is false.
   */
  private static boolean open;
  private static EditBox input;
  private static boolean dragging;
  private static double dragOffX;
  private static double dragOffY;
  /**
   * Set to 2 when the bar opens, and counted down both in clientTick and on each swallowed
   * toggle-key press in keyPressed.
   */
  private static int ignoreToggleKeyForTicks;
  /**
   * Countdown in client ticks. It is only read through shouldSuppressPauseMenu.
   */
  private static int suppressPauseMenuTicks;
  /**
   * Holds trimmed, lowercased, already validated ability text while it waits to fire. A non-null
   * value is what isAiming and blocksGameInput report.
   */
  private static String pendingCommand;
  private static long pendingFireAtMs;

  private TextAbilityOverlay() {}

  public static boolean isOpen() {
    return open;
  }

  public static boolean isAiming() {
    return pendingCommand != null;
  }

  public static boolean blocksGameInput() {
    return open || pendingCommand != null;
  }

  public static void toggle(Minecraft mc) {
    // Toggling always drops any pending command, so pressing the key during the aim delay cancels
    // the ability.
    if (pendingCommand != null) pendingCommand = null;
    open = !open;
    if (open) {
      ensureInput(mc);
      input.m_94144_("");
      input.m_93692_(true);
      ignoreToggleKeyForTicks = 2;
    } else {
      dragging = false;
    }
  }

  public static void close() {
    open = false;
    dragging = false;
  }

  public static void cancelPending() {
    pendingCommand = null;
  }

  public static boolean shouldSuppressPauseMenu() {
    return suppressPauseMenuTicks > 0;
  }

  public static void armPauseMenuSuppression(int ticks) {
    // Uses max, so a shorter request never cuts short a window that is already running.
    suppressPauseMenuTicks = Math.max(suppressPauseMenuTicks, ticks);
  }

  public static void clearPauseMenuSuppression() {
    suppressPauseMenuTicks = 0;
  }

  /**
   * A negative configured X means centred. For example, a width of 480 gives (480 - 280) / 2 =
   * 100. Screens narrower than 280 give 0.
   */
  public static int barX(int screenWidth) {
    if (VoiceConfig.textBarHudX < 0) {
      return Math.max(0, (screenWidth - BAR_W) / 2);
    }
    return VoiceConfig.textBarHudX;
  }

  private static void ensureInput(Minecraft mc) {
    // The edit box is created once and then reused. Each later open only resets its contents.
    if (input == null) {
      input =
          new EditBox(mc.f_91062_, 0, 0, BAR_W - 16, 14, Component.m_237119_());
      input.m_94199_(48);
      input.m_94182_(false);
      input.m_94202_(0xFFFFFF);
    }
  }

  /**
   * Re-derives the box position before every use, because drags or config loads can move the bar.
   * The box sits 8 px in from the sides and just below the divider line at y + 15.
   */
  private static void layout(Minecraft mc) {
    ensureInput(mc);
    int x = barX(mc.m_91268_().m_85445_());
    int y = VoiceConfig.textBarHudY;
    input.m_252865_(x + 8);
    input.m_253211_(y + 17);
    input.m_93674_(BAR_W - 16);
    input.setHeight(14);
  }

  public static void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    if (!open) return;
    Minecraft mc = Minecraft.m_91087_();
    layout(mc);
    Font font = mc.f_91062_;
    int x = barX(g.m_280182_());
    int y = VoiceConfig.textBarHudY;

    g.m_280509_(x + 1, y + 1, x + BAR_W + 1, y + BAR_H + 1, 0x44000000);
    g.m_280509_(x, y, x + BAR_W, y + BAR_H, 0xCC101418);
    g.m_280509_(x, y, x + 2, y + BAR_H, 0xFFB30D0D);
    g.m_280509_(x + 2, y, x + BAR_W, y + 1, 0x33ffffff);

    // Drag handle grip dots
    int gx = x + 5;
    // Loop values -3, 0 and 3 give three grip dots, centred on y + 7.
    for (int i = -3; i <= 3; i += 3) {
      g.m_280509_(gx, y + 7 + i, gx + 2, y + 8 + i, 0xFF606870);
    }

    g.m_280430_(
        font,
        Component.m_237113_("Text-To-Speech").m_130940_(ChatFormatting.BOLD),
        x + 14,
        y + 5,
        0xFFE8E8EC);

    int lineY = y + 15;
    g.m_280509_(x + 6, lineY, x + BAR_W - 6, lineY + 1, 0x33ffffff);

    // The hint text is drawn only when the box is empty and the state set through m_93692_ is off.
    if (input.m_94155_().isEmpty() && !input.m_93696_()) {
      g.m_280430_(
          font,
          Component.m_237113_("die, sense, danger sense...").m_130940_(ChatFormatting.DARK_GRAY),
          x + 9,
          y + 18,
          0xFF707880);
    }

    input.m_88315_(g, mouseX, mouseY, partialTick);
  }

  public static boolean mouseClicked(double mx, double my, int button) {
    if (!open) return false;
    Minecraft mc = Minecraft.m_91087_();
    layout(mc);
    int x = barX(mc.m_91268_().m_85445_());
    int y = VoiceConfig.textBarHudY;

    // Bounds are inclusive, so a click exactly on the right or bottom edge still counts as inside.
    boolean inBar =
        !(mx < x || mx > x + BAR_W || my < y || my > y + BAR_H);
    if (!inBar) return false;

    // Top-left corner acts as the drag handle
    if (button == 0 && mx < x + 12 && my < y + 14) {
      dragging = true;
      dragOffX = mx - x;
      dragOffY = my - y;
      input.m_93692_(false);
      return true;
    }

    dragging = false;
    input.m_93692_(true);
    // Clicks on the title row only set focus. Only the row below the divider is forwarded to the
    // edit box.
    if (my >= y + 15) {
      input.m_6375_(mx, my, button);
    }
    return true;
  }

  /**
   * The config is written once when a drag ends, rather than on every tick of movement.
   */
  public static boolean mouseReleased(double mx, double my, int button) {
    if (dragging && button == 0) {
      dragging = false;
      VoiceConfig.save();
      return true;
    }
    return false;
  }

  /**
   * Clamps the bar to stay fully on screen. For example, with a GUI width of 480, a mouse at 470
   * and an offset of 4 give 466, which is clamped to 480 - 280 = 200.
   */
  private static void applyDrag(double mx, double my) {
    Minecraft mc = Minecraft.m_91087_();
    int nx = (int) (mx - dragOffX);
    int ny = (int) (my - dragOffY);
    nx = Math.max(0, Math.min(nx, mc.m_91268_().m_85445_() - BAR_W));
    ny = Math.max(0, Math.min(ny, mc.m_91268_().m_85446_() - BAR_H));
    VoiceConfig.textBarHudX = nx;
    VoiceConfig.textBarHudY = ny;
    layout(mc);
  }

  public static boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    if (!open) return false;

    // Swallows the toggle key shortly after opening, so the press that opened the bar neither
    // types nor closes it.
    if (keyCode == KeyBindings.TEXT_ABILITY.getKey().m_84873_() && ignoreToggleKeyForTicks > 0) {
      ignoreToggleKeyForTicks--;
      return true;
    }

    Minecraft mc = Minecraft.m_91087_();
    layout(mc);

    if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
      close();
      // Callers of shouldSuppressPauseMenu can ignore pause requests for the next 8 ticks after
      // Escape closes the bar.
      armPauseMenuSuppression(8);
      return true;
    }

    if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
      queueCommand(input != null ? input.m_94155_() : "");
      return true;
    }

    if (input != null && !dragging) {
      if (!input.m_93696_()) input.m_93692_(true);
      // Letters, digits and space are turned into characters from the key codes. Every other key
      // goes to the edit box's own key handling.
      if (isCharacterKey(keyCode)) {
        Character ch = keyToChar(keyCode, modifiers);
        if (ch != null) input.m_5534_(ch, modifiers);
        return true;
      }
      if (input.m_7933_(keyCode, scanCode, modifiers)) return true;
    }

    // Any key is consumed while the bar is open, even if nothing handled it.
    return true;
  }

  private static boolean isCharacterKey(int keyCode) {
    return (keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z)
        || (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9)
        || keyCode == GLFW.GLFW_KEY_SPACE;
  }

  /**
   * Shift only changes letters, so shift plus the C key gives 'C', while digits ignore it.
   */
  private static Character keyToChar(int keyCode, int modifiers) {
    boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    if (keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z) {
      char c = (char) ('a' + (keyCode - GLFW.GLFW_KEY_A));
      return shift ? Character.toUpperCase(c) : c;
    }
    if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) {
      return (char) ('0' + (keyCode - GLFW.GLFW_KEY_0));
    }
    if (keyCode == GLFW.GLFW_KEY_SPACE) return ' ';
    return null;
  }

  private static void tickInput() {
    if (!open || input == null) return;
    input.m_94120_();
  }

  /**
   * The text is trimmed and lowercased, so "  Danger Sense " becomes "danger sense". Empty text,
   * or no player, does nothing. Unknown text posts a red chat message and leaves the bar open.
   * Valid text is stored with a fire time of now plus the configured delay, and the bar closes.
   */
  public static void queueCommand(String raw) {
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ == null) return;
    String text = raw == null ? "" : raw.trim().toLowerCase();
    if (text.isEmpty()) return;
    if (!VoiceListener.isValidCommand(text)) {
      mc.f_91074_.m_5661_(
          Component.m_237113_("Unknown ability \u2014 try die, sense, danger sense...")
              .m_130940_(ChatFormatting.RED),
          false);
      return;
    }
    pendingCommand = text;
    pendingFireAtMs = System.currentTimeMillis() + VoiceConfig.textAbilityAimDelayMs;
    close();
  }

  /**
   * Clears six boolean flags and zeroes two float fields on the given input object.
   */
  public static void freezeMovement(Input in) {
    if (in == null) return;
    in.f_108568_ = false;
    in.f_108569_ = false;
    in.f_108570_ = false;
    in.f_108571_ = false;
    in.f_108572_ = false;
    in.f_108573_ = false;
    in.f_108567_ = 0;
    in.f_108566_ = 0;
  }

  public static void clearGameKeys() {
    KeyMapping.m_90847_();
  }

  public static void clientTick(Minecraft mc) {
    // Both counters drop by one per client tick, which gives their tick-based lengths.
    if (suppressPauseMenuTicks > 0) suppressPauseMenuTicks--;
    if (ignoreToggleKeyForTicks > 0) ignoreToggleKeyForTicks--;

    tickInput();

    // The pending command is cleared before submitting, so it fires at most once. If there is no
    // player at that moment, it is simply dropped.
    if (pendingCommand != null && System.currentTimeMillis() >= pendingFireAtMs) {
      String cmd = pendingCommand;
      pendingCommand = null;
      if (mc.f_91074_ != null) {
        VoiceListener.submitTextCommand(cmd);
        mc.f_91074_.m_5661_(
            Component.m_237113_("Ability: \"" + cmd + "\"").m_130940_(ChatFormatting.GREEN), true);
      }
    }

    if (open && dragging) {
      // Convert raw window mouse coordinates into GUI-scaled coordinates
      double scaleX =
          (double) mc.m_91268_().m_85445_() / mc.m_91268_().m_85441_();
      double scaleY =
          (double) mc.m_91268_().m_85446_() / mc.m_91268_().m_85442_();
      applyDrag(mc.f_91067_.m_91589_() * scaleX, mc.f_91067_.m_91594_() * scaleY);
    }

    // Runs every tick while the bar is open or aiming, so held keys and movement cannot carry over
    // into gameplay.
    if (blocksGameInput()) {
      clearGameKeys();
      if (mc.f_91074_ != null) {
        freezeMovement(mc.f_91074_.f_108618_);
        mc.f_91074_.f_20900_ = 0f;
        mc.f_91074_.f_20902_ = 0f;
      }
    }
  }
}
