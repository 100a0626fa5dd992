// Stand-in for the game's EntityRenderDispatcher; the host has no camera turn, so its orientation is identity.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Quaternionf m_253208_() { // cameraOrientation
        return new Quaternionf();
    }
}
