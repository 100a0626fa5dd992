// Stand-in for the game's ProjectileWeaponItem: bows and crossbows.
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(String name) {
        super(name);
    }
}
