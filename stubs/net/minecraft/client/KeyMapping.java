// Stand-in for the game's KeyMapping: counts clicks of its key for consumeClick and knows whether it is held;
// releaseAll lets go of every key and drops the clicks not yet consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        // The type and category are dropped here; the game keeps both on the mapping.
        this.key = new InputConstants.Key(keyCode);
    }

    public static void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }

    public static List<KeyMapping> registered() {
        return REGISTERED;
    }

    public static void click(int keyCode) {
        for (KeyMapping m : REGISTERED) {
            if (m.key.m_84873_() == keyCode) m.clickCount++;
        }
    }

    public static void set(int keyCode, boolean down) {
        for (KeyMapping m : REGISTERED) {
            if (m.key.m_84873_() == keyCode) m.down = down;
        }
    }

    public static void m_90847_() { // releaseAll
        for (KeyMapping m : REGISTERED) {
            m.down = false;
            m.clickCount = 0;
        }
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean m_90857_() { // isDown
        return down;
    }

    public boolean m_90859_() { // consumeClick
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
