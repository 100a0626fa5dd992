// Stand-in for the game's status effects that the mod uses.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect f_19597_ = new MobEffect("Slowness", false);
    public static final MobEffect f_19613_ = new MobEffect("Weakness", false);
    public static final MobEffect f_19619_ = new MobEffect("Glowing", false);
    public static final MobEffect f_19611_ = new MobEffect("Night Vision", true);
}
