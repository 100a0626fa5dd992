// Stand-in for the game's attributes that the mod changes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    public static final Attribute f_22279_ = new Attribute("movement_speed");
    public static final Attribute f_22281_ = new Attribute("attack_damage");
}
