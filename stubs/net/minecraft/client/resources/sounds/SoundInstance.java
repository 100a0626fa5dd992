// Stand-in for the game's SoundInstance: a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SoundInstance {
    private final SoundEvent sound;

    public SoundInstance(SoundEvent sound) {
        this.sound = sound;
    }

    public SoundEvent sound() {
        return sound;
    }
}
