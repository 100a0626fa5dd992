/*
 * Builds a ResourceLocation from a namespace and a path in one call.
 */
package com.example.voicemod;

import net.minecraft.resources.ResourceLocation;

public final class ModUtil {
    private ModUtil() {}

    public static ResourceLocation rl(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }
}
