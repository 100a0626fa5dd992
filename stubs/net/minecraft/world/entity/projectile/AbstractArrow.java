// Stand-in for the game's AbstractArrow (arrows).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Concrete here with the arrow type fixed, while the game's AbstractArrow is abstract.
 */
public class AbstractArrow extends Projectile {
    public AbstractArrow(Level level, Entity owner) {
        super(EntityType.ARROW, level, owner);
    }
}
