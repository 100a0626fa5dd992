// Stand-in for the game's sounds that the mod plays, named by what their callers say of them.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11699_ = new SoundEvent("bell");
    public static final SoundEvent f_11913_ = new SoundEvent("death_burst_high");
    public static final SoundEvent f_12404_ = new SoundEvent("death_burst_low");
}
