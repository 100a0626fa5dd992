// Stand-in for the game's Screen: keeps its widgets and passes mouse and key input to them first;
// Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        // The game's Forge screen also posts ScreenEvent.Init.Pre and Post around this; neither is
        // posted here.
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) { // addRenderableWidget
        widgets.add(widget);
        return widget;
    }

    public static boolean m_96638_() { // hasShiftDown
        return InputConstants.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || InputConstants.isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean m_96637_() { // hasControlDown
        return InputConstants.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || InputConstants.isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { // render
        for (AbstractWidget w : widgets) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) { // renderBackground
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public boolean m_6375_(double mx, double my, int button) { // mouseClicked
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w.m_6375_(mx, my, button)) return true;
        }
        return false;
    }

    public boolean m_6348_(double mx, double my, int button) { // mouseReleased
        for (AbstractWidget w : widgets) {
            if (w.m_6348_(mx, my, button)) return true;
        }
        return false;
    }

    /**
     * The game's screen passes drags and scrolls on to its widgets; these always return false.
     */
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { // mouseDragged
        return false;
    }

    public boolean m_6050_(double mx, double my, double delta) { // mouseScrolled
        return false;
    }

    public boolean m_5534_(char c, int modifiers) { // charTyped
        return false;
    }

    /**
     * Only Escape is handled; the game's screen also sends keys and typed characters to its
     * focused widget.
     */
    public boolean m_7933_(int key, int scanCode, int modifiers) { // keyPressed
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return false;
    }

    public void m_7379_() { // onClose
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }
}
