// Stand-in for the game's DamageSource: a kind of damage and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String kind;
    private final Entity entity;

    public DamageSource(String kind, Entity entity) {
        this.kind = kind;
        this.entity = entity;
    }

    public Entity m_7639_() { // getEntity
        return entity;
    }

    @Override
    public String toString() {
        return kind;
    }
}
