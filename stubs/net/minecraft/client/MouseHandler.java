// Stand-in for the game's MouseHandler: the mouse position in window pixels.
package net.minecraft.client;

public class MouseHandler {
    private double x, y;

    public double m_91589_() { return x; } // xpos
    public double m_91594_() { return y; } // ypos

    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
