/*
 * Declares two key mappings in the key.categories.voicemod category, defaulting to V and B, and
 * registers both when handed a RegisterKeyMappingsEvent.
 */
package com.example.voicemod;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static final KeyMapping PUSH_TO_TALK = new KeyMapping(
            "key.voicemod.push_to_talk",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.voicemod"
    );

    public static final KeyMapping TEXT_ABILITY = new KeyMapping(
            "key.voicemod.text_ability",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            "key.categories.voicemod"
    );

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(PUSH_TO_TALK);
        event.register(TEXT_ABILITY);
    }
}
