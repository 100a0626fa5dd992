// Stand-in for the game's MobEffectInstance: an effect on an entity, with level and ticks left (-1: endless).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { return effect; } // getEffect
    public int m_19564_() { return amplifier; } // getAmplifier
    public int m_19557_() { return duration; } // getDuration

    /** One game tick; false once the effect has run out. */
    public boolean tick() {
        if (duration == -1) return true;
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.m_19482_().getString() + " " + amplifier + " " + (duration == -1 ? "endless" : duration + "t");
    }
}
