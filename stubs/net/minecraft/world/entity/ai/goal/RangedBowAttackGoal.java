// Stand-in for the game's RangedBowAttackGoal (kept in a goal selector, never run).
package net.minecraft.world.entity.ai.goal;

public class RangedBowAttackGoal extends Goal {
}
