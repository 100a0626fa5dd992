// Stand-in for the game's ArmorItem: a piece of armour of some material.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterial material;

    public ArmorItem(String name, ArmorMaterial material) {
        super(name);
        this.material = material;
    }

    public ArmorMaterial m_40401_() { // getMaterial
        return material;
    }
}
