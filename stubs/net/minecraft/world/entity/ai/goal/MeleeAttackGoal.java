// Stand-in for the game's MeleeAttackGoal (kept in a goal selector, never run).
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal extends Goal {
}
