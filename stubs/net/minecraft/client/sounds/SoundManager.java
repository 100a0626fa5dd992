// Stand-in for the game's client SoundManager: a played sound is printed.
package net.minecraft.client.sounds;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void m_120367_(SoundInstance sound) { // play
        Main.print("[sound] " + sound.sound());
    }
}
