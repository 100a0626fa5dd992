// Stand-in for Forge's ExplosionEvent.Detonate: the entities an explosion is about to hit, which listeners may trim.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Explosion explosion;

    public ExplosionEvent(Explosion explosion) {
        this.explosion = explosion;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    /**
     * Lists only entities; Forge's Detonate also gives the affected block positions and the level.
     */
    public static class Detonate extends ExplosionEvent {
        private final List<Entity> affected;

        public Detonate(Explosion explosion, List<Entity> affected) {
            super(explosion);
            this.affected = affected;
        }

        public List<Entity> getAffectedEntities() {
            return affected;
        }
    }
}
