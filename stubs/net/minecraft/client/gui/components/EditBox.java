// Stand-in for the game's EditBox: a working one-line text field (typing, Backspace, focus, length cap).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String v) { // setValue
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
    }

    public String m_94155_() { return value; } // getValue
    /**
     * A lower cap leaves a longer value uncut; the game's EditBox truncates it.
     */
    public void m_94199_(int max) { maxLength = max; } // setMaxLength
    public void m_94182_(boolean b) { bordered = b; } // setBordered
    public void m_94202_(int color) { } // setTextColor
    public void m_94120_() { } // tick (cursor blink)

    public boolean m_5534_(char c, int modifiers) { // charTyped
        // The game also refuses the section sign and DEL here.
        if (!m_93696_() || c < ' ' || value.length() >= maxLength) return false;
        value += c;
        return true;
    }

    public boolean m_7933_(int key, int scanCode, int modifiers) { // keyPressed
        if (!m_93696_() || key != 259 || value.isEmpty()) return false; // 259: Backspace
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        m_93692_(isMouseOver(mx, my));
        return m_93696_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) g.m_280488_(font, value, bordered ? x + 4 : x, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
