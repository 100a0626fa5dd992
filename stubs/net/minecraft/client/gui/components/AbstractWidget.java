// Stand-in for the game's AbstractWidget: a rectangle on a screen that can take focus and input.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    protected final Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_252865_(int x) { this.x = x; } // setX
    public void m_253211_(int y) { this.y = y; } // setY
    public void m_93674_(int width) { this.width = width; } // setWidth
    public void setHeight(int height) { this.height = height; }
    public void m_93692_(boolean focused) { this.focused = focused; } // setFocused
    public boolean m_93696_() { return focused; } // isFocused

    protected boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public abstract void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick); // render

    /**
     * The game's widget takes a left click inside it, and any left release, and returns true; here
     * both always return false.
     */
    public boolean m_6375_(double mx, double my, int button) { return false; } // mouseClicked
    public boolean m_6348_(double mx, double my, int button) { return false; } // mouseReleased
}
