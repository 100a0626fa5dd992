// Stand-in for the game's RangedCrossbowAttackGoal (kept in a goal selector, never run).
package net.minecraft.world.entity.ai.goal;

public class RangedCrossbowAttackGoal extends Goal {
}
