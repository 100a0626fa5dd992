/*
 * Builds a scrollable, click-driven help and settings panel from two data lists built once in the
 * constructor: ability rows, some holding sub-entries, and config rows for numbers, toggles and
 * actions. Each draw pass lays rows out top to bottom from the current scroll offset and records
 * every clickable rectangle in headerBounds, configHeaderBound and configBounds. Click handling
 * then hit-tests those rectangles from the most recent draw, so clicks only line up with what was
 * last drawn. Numeric rows enter an edit mode shared by the click, character and key handlers
 * through editing and editBuffer, and commitEdit clamps, stores and saves the typed value.
 */
package com.example.voicemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/** Generic, data-driven help browser. Abilities and configs are plain data lists: adding
 *  a new ability is one {@link #abilities}.add(...) call — the screen never changes.
 *  Configs get labeled numeric rows (click and type a value) and toggle rows, plus
 *  screen-opening actions (like the HUD layout editor). Clicking a header expands or
 *  collapses it. */
public class DeathAbilityHelpScreen extends Screen {

    private static final int ROW_BG      = 0xC81A1A22;   // collapsed header
    private static final int ROW_HOVER   = 0xE6242E3A;
    private static final int BODY_COLOR  = 0xFFBFC4CC;   // light gray body text
    /**
     * These two accents are plain RGB with no alpha byte; renderAbility ORs in 0xFF000000 before
     * drawing the accent bar, so any accent passed to Ability may also omit alpha.
     */
    private static final int TITLE_ACCENT  = 0xB30D0D;    // section accent (dark red)
    private static final int CONFIG_ACCENT = 0x2B6CB0;    // configs accent (blue)

    private final List<Ability> abilities = new ArrayList<>();
    private final List<Cfg> configs = new ArrayList<>();
    /**
     * Only top-level ability headers are recorded; the fifth element is the position in abilities,
     * so child entries such as Kill Legs cannot be clicked on their own.
     */
    private final List<int[]> headerBounds = new ArrayList<>();   // {x, y, w, h, index} ability headers
    // Interactive config rows: {cfg*, x, y, w, h} captured at render time for click hit-testing.
    private final List<Object[]> configBounds = new ArrayList<>();
    /**
     * Stays null until the first draw pass, which is why the click handler checks for null before
     * testing it.
     */
    private int[] configHeaderBound = null;                       // {x, y, w, h} CONFIGS group header
    private boolean showConfigs = false;                          // collapsed by default
    /**
     * Non-null only while a number row is being typed into; editBuffer then holds at most 4 digit
     * characters, and both are reset together by commitEdit or Esc.
     */
    private IntCfg editing = null;                                // config currently being typed
    private String editBuffer = "";
    /**
     * Pixel offset of the content, kept between 0 and the limit computed in the scroll handler
     * from contentHeight.
     */
    private int scroll = 0;
    private int contentHeight = 0;
    /**
     * Set during each draw and read by inRow and the click handler, so hover and clicks only count
     * inside the scrolled view area.
     */
    private int viewTop, viewBottom;

    public DeathAbilityHelpScreen() {
        // The lists are built once per screen instance, so expand and collapse state lasts only as
        // long as this screen object; a new screen starts with everything collapsed.
        super(Component.m_237113_("Death Ability  •  Abilities & Configs"));
        buildAbilities();
        buildConfigs();
    }

    /**
     * Wraps each raw string as a literal component, one list entry per string; renderBody later
     * wraps each entry to the panel width.
     */
    private static List<Component> lines(String... raw) {
        List<Component> out = new ArrayList<>();
        for (String s : raw) out.add(Component.m_237113_(s));
        return out;
    }

    private void buildAbilities() {
        // ---- Top-level abilities ----
        abilities.add(new Ability("DIE", TITLE_ACCENT, lines(
                "§7Say: \"die\"",
                "Instantly kills the single mob you are looking at, up to your kill radius."
        )));
        abilities.add(new Ability("DIE EVERYONE", TITLE_ACCENT, lines(
                "§7Say: \"die everyone\"",
                "Kills every mob within your kill radius at once."
        )));

        abilities.add(new Ability("KILL MOVEMENT", 0x8A2330, lines(
                "§7Say: \"kill movement\"",
                "Curses the mob you are looking at: it freezes solid for a few seconds,",
                "then dies the instant it moves (walk, jump, fly, swim or knockback).")));

        // Kill Body Parts group — Kill Everyone <part> lives here, not as its own ability.
        List<Ability> parts = new ArrayList<>();
        parts.add(new Ability("Kill Legs", 0x8A2330, lines("§7Say: \"kill legs\"  -  The mob can no longer move.")));
        parts.add(new Ability("Kill Arms", 0x8A2330, lines("§7Say: \"kill arms\"  -  The mob can't attack; ranged mobs are disarmed.")));
        parts.add(new Ability("Kill Eyes", 0x8A2330, lines("§7Say: \"kill eyes\"  -  The mob loses its target and can never target you again.")));
        parts.add(new Ability("Kill Wings", 0x8A2330, lines("§7Say: \"kill wings\"  -  Flying mobs (bats, vexes, phantoms...) lose flight and fall.")));
        parts.add(new Ability("Kill Voice", 0x8A2330, lines("§7Say: \"kill voice\"  -  The mob is silenced.")));
        parts.add(new Ability("Kill Everyone <part>", 0x8A2330, lines(
                "§7Say: \"kill everyone legs/arms/eyes/wings/voice\"",
                "Applies that part to every mob within your kill radius.")));
        // Passing a null body gives the group an empty body and a non-empty children list, so
        // isGroup is true and expanding it shows the sub-entries instead of a body.
        abilities.add(new Ability("KILL BODY PARTS", 0x6A4BB0, null, parts));

        abilities.add(new Ability("SENSE", 0x1F9E3D, lines(
                "§7Say: \"sense\"  /  \"sense every mob around me\"",
                "Toggle on: colored glow outlines (green passive, red hostile,",
                "purple boss, aqua players) within your Sense radius.",
                "Near (within Sense Near Distance in Configs): name + hearts above heads.",
                "Far: look at a mob for the inspect panel — health, distance, type,",
                "armor and all potion effects. No panel when you are near.",
                "Shift+scroll changes Sense radius. Ctrl+Shift switches radius target.",
                "Move the inspect panel via Move HUD Position in Configs.")));
        abilities.add(new Ability("GLOBAL SENSE", 0x1F9E3D, lines(
                "§7Say: \"global sense\"",
                "Paginated chat lists of mobs, players and bosses in range.",
                "Click an entry: teleport near it in spectator — frozen in place, look only.",
                "Say \"die\" to kill it — you stay 2 seconds to see the death, then return.",
                "Click another entry to jump to a different mob. Double-tap Shift to leave",
                "without killing (returns to your original spot).")));
        abilities.add(new Ability("DANGER SENSE", TITLE_ACCENT, lines(
                "§7Say: \"danger sense\"",
                "Highlights hostile mobs: dark red (far), red (near), purple (targeting you).",
                "Rings a bell when a hostile newly starts targeting you.",
                "Uses its own radius — separate from Death Mark. Shift+scroll to adjust.",
                "Ctrl+Shift switches which ability radius the scroll wheel edits.")));
        abilities.add(new Ability("DEATH MARK", 0x4A6FA8, lines(
                "§7Say: \"death mark\"",
                "Marking mode: right-click mobs to mark them (up to your max in Configs).",
                "While active, previews unmarked mobs in range with colored outlines.",
                "Uses its own radius — separate from Danger Sense. Shift+scroll to adjust.",
                "Ctrl+Shift switches which ability radius the scroll wheel edits.")));
        abilities.add(new Ability("DIE SELECTED", TITLE_ACCENT, lines(
                "§7Say: \"die selected\"",
                "Kills all of your currently death-marked mobs at once.")));
        abilities.add(new Ability("CLEAR MARKS", 0xC9A227, lines(
                "§7Say: \"clear marks\"",
                "Removes all of your death marks.")));
        abilities.add(new Ability("REFLEX", 0x1F9E3D, lines(
                "§7Say: \"reflex\"",
                "Auto-protection: instantly kills mobs that melee you, blocks hostile",
                "projectiles, and negates creeper/TNT damage. Widens your FOV while on.")));

        abilities.add(new Ability("TEXT-TO-SPEECH (no mic)", CONFIG_ACCENT, lines(
                "§7Press B to open the text bar.",
                "Type any ability phrase and press Enter — no microphone or V required.",
                "Drag the grip dots on the left to move it, or use Move HUD Position in Configs.",
                "Same phrases as voice: die, sense, danger sense, death mark, etc.")));

        abilities.add(new Ability("DIE EFFECT", 0x1F9E3D, lines(
                "§7Say: \"die effect\"",
                "Removes all potion effects from the mob you are looking at.")));
    }

    /**
     * Each row reads and writes a VoiceConfig static through lambdas rather than keeping its own
     * copy, so the panel always shows the live value and every change is written straight into
     * VoiceConfig.
     */
    private void buildConfigs() {
        // ---- Numeric config values (saved through VoiceConfig.save()) ----
        configs.add(new IntCfg("Sense Near Distance (overhead HUD)", 20, 50,
                () -> VoiceConfig.senseNearDistance, v -> VoiceConfig.senseNearDistance = v));
        configs.add(new IntCfg("Sense Radius Max (Shift-scroll cap)", 20, 256,
                () -> VoiceConfig.senseRadiusMax, v -> VoiceConfig.senseRadiusMax = v));
        configs.add(new IntCfg("Danger Sense Radius Max", 20, 256,
                () -> VoiceConfig.dangerSenseRadiusMax, v -> VoiceConfig.dangerSenseRadiusMax = v));
        configs.add(new IntCfg("Death Mark Radius Max", 20, 256,
                () -> VoiceConfig.deathMarkRadiusMax, v -> VoiceConfig.deathMarkRadiusMax = v));
        configs.add(new IntCfg("Kill Radius (max, up to 100)", 20, 100,
                () -> VoiceConfig.killRadiusMax, v -> VoiceConfig.killRadiusMax = v));
        configs.add(new IntCfg("Max Death Marks", 1, 50,
                () -> VoiceConfig.maxDeathMarks, v -> VoiceConfig.maxDeathMarks = v));
        configs.add(new IntCfg("Kill Movement Freeze (sec)", 0, 30,
                () -> VoiceConfig.killMovementFreezeSeconds,
                v -> VoiceConfig.killMovementFreezeSeconds = v));
        configs.add(new IntCfg("Voice Match Strictness (%)", 0, 100,
                () -> VoiceConfig.voiceStrictness, v -> VoiceConfig.voiceStrictness = v));
        configs.add(new IntCfg("TTS Aim Delay (ms, 0 = instant)", 0, 3000,
                () -> VoiceConfig.textAbilityAimDelayMs,
                v -> VoiceConfig.textAbilityAimDelayMs = v));

        // ---- Toggles ----
        configs.add(new ToggleCfg("Enable Death Effects",
                () -> VoiceConfig.enableDeathEffects, v -> VoiceConfig.enableDeathEffects = v));
        configs.add(new ToggleCfg("Enable Screen Darkening",
                () -> VoiceConfig.enableScreenDarkening, v -> VoiceConfig.enableScreenDarkening = v));
        configs.add(new ToggleCfg("Enable Reflex FOV Widening",
                () -> VoiceConfig.enableReflexFov, v -> VoiceConfig.enableReflexFov = v));

        // ---- Actions ----
        configs.add(new ActionCfg("Move HUD Position (drag & drop)",
                () -> Minecraft.m_91087_().m_91152_(new HudLayoutScreen())));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        this.m_280273_(g);
        // Panel is at most 460 wide and keeps 20 pixels on each side; with f_96543_ at 400, panelW
        // is 360 and panelX is 20, and with 600 it is capped at 460 with panelX 70.
        int panelW = Math.min(460, this.f_96543_ - 40);
        int panelX = (this.f_96543_ - panelW) / 2;
        int top = 24, bottom = this.f_96544_ - 24;
        int headerH = 26;

        g.m_280509_(panelX, top, panelX + panelW, top + headerH, 0xF0140A0E);
        g.m_280509_(panelX, top + headerH, panelX + panelW, top + headerH + 1, 0xFFB30D0D);
        g.m_280653_(this.f_96547_, this.f_96539_, panelX + panelW / 2, top + 9, 0xFFFFFFFF);

        viewTop = top + headerH + 4;
        // The 14 pixels left below the view hold the hint line drawn at bottom - 10.
        viewBottom = bottom - 14;
        g.m_280509_(panelX, viewTop, panelX + panelW, viewBottom, 0x88000000);
        // Everything from here to the m_280618_ call is drawn over the dark view rectangle; inRow
        // and the click handler separately limit interaction to viewTop..viewBottom.
        g.m_280588_(panelX, viewTop, panelX + panelW, viewBottom);

        // Bounds are rebuilt from scratch on every draw so hit-testing follows the current scroll
        // and expand state; without clearing, stale rectangles from earlier frames would still
        // catch clicks.
        headerBounds.clear();
        configBounds.clear();
        configHeaderBound = null;
        int x = panelX + 6, w = panelW - 12;
        // Starting y is shifted up by scroll, so rows above the view are still laid out and
        // recorded, just at coordinates outside the view.
        int y = viewTop + 4 - scroll;
        for (int i = 0; i < abilities.size(); i++) {
            y = renderAbility(g, abilities.get(i), i, x, y, w, mouseX, mouseY);
            y += 4;
        }

        // ---- Configs group (collapsed by default) ----
        y += 6;
        y = renderConfigsHeader(g, x, y, w, mouseX, mouseY);
        if (showConfigs) {
            y += 3;
            for (Cfg c : configs) {
                y = renderConfigRow(g, c, x + 10, y, w - 10, mouseX, mouseY);
                y += 3;
            }
            y += 3;
        }

        // Because y started at viewTop + 4 - scroll, adding scroll back gives the full laid-out
        // height whatever the offset; if y ends at 500 with viewTop 54 and scroll 100,
        // contentHeight is 500 + 100 - 58 = 542.
        contentHeight = y + scroll - (viewTop + 4);
        g.m_280618_();

        g.m_280653_(this.f_96547_,
                Component.m_237113_("Click to expand  •  Click a number then type  •  Scroll  •  Esc to close")
                        .m_130940_(ChatFormatting.DARK_GRAY), panelX + panelW / 2, bottom - 10, 0xFFFFFFFF);
        // The superclass draw runs last, so anything it draws sits on top of the panel.
        super.m_88315_(g, mouseX, mouseY, pt);
    }

    /** Draws one ability row + any open body/children; returns the next free y. */
    private int renderAbility(GuiGraphics g, Ability a, int index, int x, int y, int w,
                              int mouseX, int mouseY) {
        int rowH = 20;
        boolean hover = inRow(mouseX, mouseY, x, y, w, rowH);
        g.m_280509_(x, y, x + w, y + rowH, hover ? ROW_HOVER : ROW_BG);
        g.m_280509_(x, y, x + 3, y + rowH, 0xFF000000 | a.accent);

        // Must match the test in the click handler: a row with no body and no children shows a
        // blank marker and ignores clicks.
        boolean expandable = a.isGroup() || !a.body.isEmpty();
        String mark = expandable ? (a.expanded ? "-" : "+") : " ";
        g.m_280488_(this.f_96547_, mark, x + 9, y + 6, 0xFFCFCFCF);
        g.m_280430_(this.f_96547_, Component.m_237113_(a.title).m_130940_(ChatFormatting.BOLD),
                x + 22, y + 6, 0xFFFFFFFF);

        // The y stored here is already scroll-shifted, matching the mouse coordinates the click
        // handler receives.
        headerBounds.add(new int[]{x, y, w, rowH, index});
        int ny = y + rowH;

        if (a.expanded) {
            ny += 3;
            if (a.isGroup()) {
                for (Ability c : a.children) {
                    ny = renderChild(g, c, x + 10, ny, w - 10);
                    ny += 3;
                }
            } else {
                // Plain bodies are indented 14 pixels and narrowed by 20, so wrapped text keeps a
                // margin on both sides of the row.
                ny = renderBody(g, a.body, x + 14, ny, w - 20);
            }
            ny += 3;
        }
        return ny;
    }

    private int renderConfigsHeader(GuiGraphics g, int x, int y, int w, int mouseX, int mouseY) {
        int rowH = 20;
        boolean hover = inRow(mouseX, mouseY, x, y, w, rowH);
        g.m_280509_(x, y, x + w, y + rowH, hover ? ROW_HOVER : ROW_BG);
        g.m_280509_(x, y, x + 3, y + rowH, 0xFF2B6CB0);
        g.m_280488_(this.f_96547_, showConfigs ? "-" : "+", x + 9, y + 6, 0xFFCFCFCF);
        g.m_280430_(this.f_96547_,
                Component.m_237113_("CONFIGS").m_130940_(ChatFormatting.BOLD),
                x + 22, y + 6, 0xFF9FD2FF);
        // Replaced on every draw with the header's current on-screen rectangle.
        configHeaderBound = new int[]{x, y, w, rowH};
        return y + rowH;
    }

    /** Draws one interactive config row (label left, value/button right, colored by type). */
    private int renderConfigRow(GuiGraphics g, Cfg c, int x, int y, int w, int mouseX, int mouseY) {
        int rowH = 16;
        boolean hover = inRow(mouseX, mouseY, x, y, w, rowH);
        g.m_280509_(x, y, x + w, y + rowH, hover ? 0x99202838 : 0x66000000);
        g.m_280509_(x, y, x + 2, y + rowH, 0xFF2B6CB0);
        g.m_280430_(this.f_96547_, Component.m_237113_(c.label).m_130940_(ChatFormatting.WHITE),
                x + 8, y + 4, 0xFFE8E8E8);

        String valStr; int valColor;
        if (c instanceof ToggleCfg t) {
            boolean on = t.get.getAsBoolean();
            valStr = on ? "ON" : "OFF";
            valColor = on ? 0xFF55FF55 : 0xFFFF6666;
        } else if (c instanceof ActionCfg) {
            valStr = "OPEN →";
            valColor = 0xFF9FD2FF;
        } else {
            IntCfg ic = (IntCfg) c;
            boolean isEditing = (editing == ic);
            // While editing, the buffer is shown with a trailing underscore as a caret, for
            // example "12_", or just "_" when nothing has been typed yet; otherwise the live value
            // is read through get.
            valStr = isEditing ? (editBuffer.isEmpty() ? "_" : editBuffer + "_") : Integer.toString(ic.get.getAsInt());
            valColor = isEditing ? 0xFFFFE066 : 0xFFFFFFFF;
        }
        int vw = this.f_96547_.m_92895_(valStr);
        // Right-aligns the value 8 pixels from the row edge; with x 36, w 418 and a 20-pixel-wide
        // value, vx is 426 and the backing box spans 422 to 450.
        int vx = x + w - vw - 8;
        g.m_280509_(vx - 4, y + 2, x + w - 4, y + rowH - 2, 0x55101820);
        g.m_280488_(this.f_96547_, valStr, vx, y + 4, valColor);

        // Coordinates are boxed into the Object array and cast back to int in the click handler,
        // so the element order {cfg, x, y, w, h} must match there.
        configBounds.add(new Object[]{c, x, y, w, rowH});
        return y + rowH;
    }

    /** Draws one sub-entry (e.g. "Kill Legs") with an indented mini-header. */
    private int renderChild(GuiGraphics g, Ability c, int x, int y, int w) {
        g.m_280509_(x, y, x + w, y + 14, 0x66000000);
        g.m_280509_(x, y, x + 2, y + 14, 0xFF000000 | c.accent);
        g.m_280430_(this.f_96547_, Component.m_237113_(c.title).m_130940_(ChatFormatting.WHITE),
                x + 8, y + 3, 0xFFFFFFFF);
        // The mini-header is 14 tall and the body starts 15 below it, leaving a one-pixel gap; the
        // body is indented a further 10 pixels.
        return renderBody(g, c.body, x + 10, y + 15, w - 16);
    }

    private int renderBody(GuiGraphics g, List<Component> body, int x, int y, int w) {
        int ny = y;
        for (Component line : body) {
            // Each logical line is wrapped to the given width, but never narrower than 40, and
            // each wrapped piece advances y by f_92710_ plus one pixel.
            for (FormattedCharSequence seq : this.f_96547_.m_92923_(line, Math.max(40, w))) {
                g.m_280648_(this.f_96547_, seq, x, ny, BODY_COLOR);
                ny += this.f_96547_.f_92710_ + 1;
            }
        }
        return ny;
    }

    private boolean inRow(double mx, double my, int x, int y, int w, int h) {
        // The extra view check stops rows scrolled above or below the visible area from showing a
        // hover highlight.
        return mx >= x && mx <= x + w && my >= y && my <= y + h && my >= viewTop && my <= viewBottom;
    }

    /** Click to toggle headers or alter configs. Only mouse 0 (left button). Commits any edit in progress. */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only left clicks inside the view are handled here; the checks run in order of ability
        // headers, the CONFIGS header, then config rows, and the first hit returns true.
        if (button == 0 && my >= viewTop && my <= viewBottom) {
            // Ability headers expand/collapse
            for (int[] b : headerBounds) {
                if (mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3]) {
                    commitEdit();
                    Ability a = abilities.get(b[4]);
                    // Clicking a header with nothing to show still returns true and commits any
                    // edit, but leaves the row collapsed.
                    if (a.isGroup() || !a.body.isEmpty()) a.expanded = !a.expanded;
                    return true;
                }
            }
            // CONFIGS header expand/collapse
            if (configHeaderBound != null) {
                int[] b = configHeaderBound;
                if (mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3]) {
                    commitEdit();
                    showConfigs = !showConfigs;
                    return true;
                }
            }
            // Config rows: toggle/action/start-edit
            for (Object[] b : configBounds) {
                int bx = (int)b[1], by = (int)b[2], bw = (int)b[3], bh = (int)b[4];
                if (mx >= bx && mx <= bx + bw && my >= by && my <= by + bh) {
                    Cfg c = (Cfg) b[0];
                    if (c instanceof ToggleCfg t) {
                        commitEdit();
                        // Flips the value read through get and saves at once, so a toggle is
                        // persisted on every click.
                        t.set.accept(!t.get.getAsBoolean());
                        VoiceConfig.save();
                    } else if (c instanceof ActionCfg a) {
                        commitEdit();
                        a.action.run();
                    } else {
                        // Clicking the row already being edited commits its current buffer first,
                        // then reopens it with an empty buffer.
                        commitEdit();
                        editing = (IntCfg) c;
                        editBuffer = "";
                    }
                    return true;
                }
            }
            // A left click inside the view that misses every row ends editing and keeps the typed
            // value, the same as pressing Enter.
            commitEdit();
        }
        return super.m_6375_(mx, my, button);
    }

    /** Accept numeric typing (up to 4 digits) while editing a config number. */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Only digits are accepted and at most 4 of them, so the parsed value is never above 9999
        // before clamping; other characters go to the superclass.
        if (editing != null && c >= '0' && c <= '9' && editBuffer.length() < 4) {
            editBuffer += c;
            return true;
        }
        return super.m_5534_(c, modifiers);
    }

    /** Enter to commit, Backspace to delete, Esc to cancel the edit (not close the screen). */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (editing != null) {
            // Both the main and keypad Enter keys commit the edit.
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { commitEdit(); return true; }
            if (key == GLFW.GLFW_KEY_BACKSPACE) {
                if (!editBuffer.isEmpty()) editBuffer = editBuffer.substring(0, editBuffer.length() - 1);
                return true;
            }
            // Esc discards the buffer without saving and keeps the screen open; a second Esc
            // reaches the superclass.
            if (key == GLFW.GLFW_KEY_ESCAPE) { editing = null; editBuffer = ""; return true; }
            // Returning true here means no other key reaches the superclass while a number is
            // being edited.
            return true;   // swallow other keys while editing
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    /** Apply the typed value clamped to the row's min/max, persist, and stop editing. */
    private void commitEdit() {
        if (editing == null) return;
        // An empty buffer leaves the stored value unchanged but still ends editing below.
        if (!editBuffer.isEmpty()) {
            try {
                // The typed number is clamped to the row's inclusive range; typing 300 on a
                // 20..256 row stores 256, typing 5 on the same row stores 20, and typing 5 on Max
                // Death Marks (1..50) stores 5.
                int v = Math.max(editing.min, Math.min(editing.max, Integer.parseInt(editBuffer)));
                editing.set.accept(v);
                VoiceConfig.save();
            } catch (NumberFormatException ignored) {
            }
        }
        editing = null;
        editBuffer = "";
    }

    /**
     * Always consumes the scroll, with each unit of delta moving the content 20 pixels; a positive
     * delta lowers scroll, which moves the content down.
     */
    public boolean m_6050_(double mx, double my, double delta) {
        int view = viewBottom - viewTop;
        // The limit lets the last row scroll 8 pixels past the view bottom; with contentHeight 542
        // and a view of 300, max is 250, and max never falls below 0 for short content.
        int max = Math.max(0, contentHeight - view + 8);
        scroll = Math.max(0, Math.min(max, scroll - (int)(delta * 20)));
        return true;
    }

    /** An expandable help row: accent color, a title, a body, and optional sub-entries. */
    private static final class Ability {
        final String title;
        final int accent;
        /**
         * Flipped only by the click handler; it belongs to the Ability object, so it is lost when
         * the screen is rebuilt.
         */
        boolean expanded = false;
        final List<Component> body;
        final List<Ability> children;   // non-empty -> this row is a group (Kill Body Parts)

        Ability(String title, int accent, List<Component> body) { this(title, accent, body, null); }

        Ability(String title, int accent, List<Component> body, List<Ability> children) {
            this.title = title;
            this.accent = accent;
            // A null body or children list is turned into an empty list, so renderBody, isEmpty
            // and isGroup never need to check for null.
            this.body = body == null ? new ArrayList<>() : body;
            this.children = children == null ? new ArrayList<>() : children;
        }

        boolean isGroup() { return !children.isEmpty(); }
    }

    /** Base class for a config row (label + interactive value). */
    private abstract static class Cfg {
        final String label;
        Cfg(String label) { this.label = label; }
    }

    /** A clamped numeric config value, edited by clicking and typing. */
    private static final class IntCfg extends Cfg {
        /**
         * Inclusive bounds, applied only when a typed value is committed; values written to
         * VoiceConfig elsewhere are not clamped by this row.
         */
        final int min, max;
        final java.util.function.IntSupplier get;
        final java.util.function.IntConsumer set;
        IntCfg(String label, int min, int max, java.util.function.IntSupplier get, java.util.function.IntConsumer set) {
            super(label); this.min = min; this.max = max; this.get = get; this.set = set;
        }
    }

    /** A ON/OFF config value, toggled by a single click. */
    private static final class ToggleCfg extends Cfg {
        final java.util.function.BooleanSupplier get;
        /**
         * Takes a boxed Boolean, so each click boxes the flipped value before it is written to
         * VoiceConfig.
         */
        final java.util.function.Consumer<Boolean> set;
        ToggleCfg(String label, java.util.function.BooleanSupplier get, java.util.function.Consumer<Boolean> set) {
            super(label); this.get = get; this.set = set;
        }
    }

    /** A button that runs an action, such as opening the HUD layout editor. */
    private static final class ActionCfg extends Cfg {
        /**
         * Run directly on click after any pending number edit has been committed; the row itself
         * keeps no state.
         */
        final Runnable action;
        ActionCfg(String label, Runnable action) { super(label); this.action = action; }
    }
}
