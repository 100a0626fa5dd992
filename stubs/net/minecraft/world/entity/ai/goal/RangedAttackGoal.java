// Stand-in for the game's RangedAttackGoal (kept in a goal selector, never run).
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal extends Goal {
}
