// Stand-in for the game's ClientLevel: shows the server level's entity objects, with the LocalPlayer
// in place of its ServerPlayer.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private LocalPlayer player;

    public ClientLevel(ServerLevel server) {
        this.server = server;
    }

    public void setPlayer(LocalPlayer player) {
        this.player = player;
    }

    @Override
    public List<Entity> all() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : server.all()) out.add(player != null && e == player.server() ? player : e);
        return out;
    }

    @Override
    public Scoreboard scoreboard() {
        return server.scoreboard();
    }

    @Override
    public boolean m_5776_() {
        return true;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    public Iterable<Entity> m_104735_() { // entitiesForRendering
        List<Entity> out = all();
        out.removeIf(Entity::isRemoved);
        return out;
    }
}
