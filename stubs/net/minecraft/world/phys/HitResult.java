// Stand-in for the game's HitResult: what a projectile or ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
}
