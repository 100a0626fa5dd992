// Stand-in for the game's Mth math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int m_14167_(float f) { // ceil
        return (int) Math.ceil(f);
    }
}
