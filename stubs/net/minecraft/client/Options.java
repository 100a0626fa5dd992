// Stand-in for the game's Options: the sneak key mapping the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement"); // keyShift

    public Options() {
        KeyMapping.register(f_92090_);
    }
}
