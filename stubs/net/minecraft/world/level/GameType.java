// Stand-in for the game's GameType (game modes).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String m_46405_() { // getName
        return name().toLowerCase();
    }

    public static GameType m_46402_(String name, GameType fallback) { // byName
        for (GameType t : values()) {
            if (t.m_46405_().equals(name)) return t;
        }
        return fallback;
    }
}
