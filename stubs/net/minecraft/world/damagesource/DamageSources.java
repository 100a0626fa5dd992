// Stand-in for the game's DamageSources factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { // playerAttack
        return new DamageSource("player", player);
    }

    public DamageSource m_269264_() { // generic
        return new DamageSource("generic", null);
    }

    /** A mob's melee hit, an arrow or an explosion, caused by the given entity. */
    public DamageSource by(String kind, Entity entity) {
        return new DamageSource(kind, entity);
    }
}
