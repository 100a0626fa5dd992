// Stand-in for the game's CompoundTag: named values, as entities' persistent data.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean m_128441_(String key) { return values.containsKey(key); } // contains
    public void m_128473_(String key) { values.remove(key); } // remove

    public void m_128379_(String key, boolean v) { values.put(key, v); } // putBoolean
    public void m_128405_(String key, int v) { values.put(key, v); } // putInt
    public void m_128347_(String key, double v) { values.put(key, v); } // putDouble
    public void m_128350_(String key, float v) { values.put(key, v); } // putFloat
    public void m_128359_(String key, String v) { values.put(key, v); } // putString

    public boolean m_128471_(String key) { // getBoolean
        // Only a stored Boolean reads as true here, but the game stores booleans as bytes, so any
        // nonzero number reads true there.
        return values.get(key) instanceof Boolean b && b;
    }

    public int m_128451_(String key) { // getInt
        // A stored boolean reads as 0 here, while the game gives 1 for true.
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public double m_128459_(String key) { // getDouble
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public float m_128457_(String key) { // getFloat
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0f;
    }

    public String m_128461_(String key) { // getString
        return values.get(key) instanceof String s ? s : "";
    }
}
