// Stand-in for the game's MoveControl of a mob.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
}
