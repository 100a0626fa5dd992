// Stand-in for the game's Fireball (only its type is checked; the host shoots arrows).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Fireball extends Projectile {
    protected Fireball(EntityType<?> type, Level level, Entity owner) {
        super(type, level, owner);
    }
}
