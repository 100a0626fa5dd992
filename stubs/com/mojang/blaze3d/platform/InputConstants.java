// Stand-in for the game's InputConstants: key kinds and keys, and which keys the host holds down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    private static final Set<Integer> HELD = new HashSet<>();

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public static class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int m_84873_() { // getValue
            return value;
        }
    }

    /**
     * Only the host-held set; the game queries GLFW.
     */
    public static boolean isKeyDown(int key) {
        return HELD.contains(key);
    }

    public static void setDown(int key, boolean down) {
        if (down) HELD.add(key);
        else HELD.remove(key);
    }
}
