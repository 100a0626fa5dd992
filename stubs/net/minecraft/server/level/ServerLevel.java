// Stand-in for the game's ServerLevel: holds the entities; adding one posts EntityJoinLevelEvent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public List<Entity> all() {
        return entities;
    }

    @Override
    public Scoreboard scoreboard() {
        return server.m_129896_();
    }

    @Override
    public boolean m_5776_() {
        return false;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public void addFreshEntity(Entity e) {
        entities.add(e);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this));
    }

    public Entity m_8791_(UUID uuid) { // getEntity
        for (Entity e : entities) {
            if (e.m_20148_().equals(uuid) && !e.isRemoved()) return e;
        }
        return null;
    }

    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) { // sendParticles
        Main.print(String.format("[particles] %s x%d at %.1f %.1f %.1f", type, count, x, y, z));
        // Here it only prints and returns count; the game sends the particles to each nearby
        // player and returns how many players it reached.
        return count;
    }
}
