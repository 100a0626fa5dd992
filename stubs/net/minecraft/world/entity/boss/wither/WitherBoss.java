// Stand-in for the game's WitherBoss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Takes only a level; the game's WitherBoss constructor also takes the entity type.
 */
public class WitherBoss extends Monster {
    public WitherBoss(Level level) {
        super(EntityType.f_20496_, level);
    }
}
