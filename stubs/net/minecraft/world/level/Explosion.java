// Stand-in for the game's Explosion: who set it off.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity source;

    public Explosion(Entity source) {
        this.source = source;
    }

    public Entity m_253049_() { // getIndirectSourceEntity
        return source;
    }
}
