// Stand-in for the game's Level: finds entities by id and by box plus predicate.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level {
    private final DamageSources damageSources = new DamageSources();

    /** Every entity in this level, as this side sees them. */
    public abstract List<Entity> all();

    public abstract Scoreboard scoreboard();

    public abstract boolean m_5776_(); // isClientSide

    public abstract MinecraftServer m_7654_(); // getServer

    public DamageSources m_269111_() { // damageSources
        return damageSources;
    }

    public Entity m_6815_(int id) { // getEntity
        for (Entity e : all()) {
            if (e.m_19879_() == id && !e.isRemoved()) return e;
        }
        return null;
    }

    /**
     * Scans every entity from all() rather than only the entity sections the box touches, as the
     * game does.
     */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { // getEntities
        List<Entity> out = new ArrayList<>();
        for (Entity e : all()) {
            if (e != except && !e.isRemoved() && box.intersects(e.m_20191_()) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : all()) {
            if (type.isInstance(e) && !e.isRemoved() && box.intersects(e.m_20191_()) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public List<Player> m_6907_() { // players
        List<Player> out = new ArrayList<>();
        for (Entity e : all()) {
            if (e instanceof Player p && !e.isRemoved()) out.add(p);
        }
        return out;
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) { // playSound
        // Only prints the sound and its position; the excepted player, source, volume and pitch
        // are ignored, whereas the game plays the sound to nearby players.
        Main.print(String.format("[sound] %s at %.1f %.1f %.1f", sound, x, y, z));
    }
}
