// Stand-in for the game's FlyingMoveControl (the move control of flying mobs).
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl extends MoveControl {
}
