// Stand-in for the game's (integrated) server: one level, its scoreboard, the player list and the tick count.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Scoreboard scoreboard = new Scoreboard();
    private final PlayerList players = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private int tickCount;

    public Scoreboard m_129896_() { return scoreboard; } // getScoreboard
    public PlayerList m_6846_() { return players; } // getPlayerList
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); } // getAllLevels
    public int m_129921_() { return tickCount; } // getTickCount

    public ServerLevel overworld() {
        return overworld;
    }

    /** One server tick: entities age and their effects run down, then ServerTickEvent END is posted. */
    public void tick() {
        tickCount++;
        for (Entity e : List.copyOf(overworld.all())) {
            e.f_19797_++;
            if (e instanceof LivingEntity living) living.tickEffects();
        }
        // Only END is posted; Forge also posts a START phase before each tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
