// Stand-in for the game's FlyingAnimal marker interface.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
}
