// Stand-in for the game's Window: its size in pixels and in GUI units (pixels / scale).
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, scale;

    public Window(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public int m_85441_() { return width; } // getWidth
    public int m_85442_() { return height; } // getHeight
    /**
     * Truncates; the game rounds up instead.
     */
    public int m_85445_() { return width / scale; } // getGuiScaledWidth
    public int m_85446_() { return height / scale; } // getGuiScaledHeight

    public int scale() {
        return scale;
    }
}
