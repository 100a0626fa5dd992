// Stand-in for the game's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance extends SoundInstance {
    private SimpleSoundInstance(SoundEvent sound) {
        super(sound);
    }

    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) { // forUI
        // Pitch and volume are ignored here, unlike the game, which stores them.
        return new SimpleSoundInstance(sound);
    }
}
