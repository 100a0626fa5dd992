// Stand-in for the game's GuiGraphics: records every string drawn with its position (inside the scissor
// area, when one is set), so a frame can be printed. Fills are not recorded, except one over the whole screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final int width, height;
    private final List<String> drawn = new ArrayList<>();
    private int scissorTop = Integer.MIN_VALUE;
    private int scissorBottom = Integer.MAX_VALUE;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<String> drawn() {
        return drawn;
    }

    public int m_280182_() { return width; } // guiWidth
    public int m_280206_() { return height; } // guiHeight

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        if (x1 <= 0 && y1 <= 0 && x2 >= width && y2 >= height) {
            drawn.add(String.format("[fill] whole screen %08X", color));
        }
    }

    private int record(Font font, String text, int x, int y) {
        // Only the string's top y is tested against the scissor, and x is ignored; the game clips
        // drawn pixels on both axes.
        if (y >= scissorTop && y < scissorBottom) drawn.add("[draw] " + x + " " + y + " " + Font.plain(text));
        return x + font.m_92895_(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { // drawString
        return record(font, text, x, y);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { // drawString
        return record(font, text.getString(), x, y);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { // drawString
        return record(font, text.text(), x, y);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) { // drawCenteredString
        record(font, text.getString(), centerX - font.m_92852_(text) / 2, y);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { // enableScissor
        scissorTop = y1;
        scissorBottom = y2;
    }

    public void m_280618_() { // disableScissor
        scissorTop = Integer.MIN_VALUE;
        scissorBottom = Integer.MAX_VALUE;
    }
}
