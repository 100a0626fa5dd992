// Stand-in for the game's ServerPlayerGameMode: the player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType type = GameType.SURVIVAL;

    public GameType m_9290_() { // getGameModeForPlayer
        return type;
    }

    void set(GameType type) {
        this.type = type;
    }
}
