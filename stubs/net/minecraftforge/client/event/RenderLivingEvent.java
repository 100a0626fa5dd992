// Stand-in for Forge's RenderLivingEvent.Post: a living entity was drawn in the world.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * No renderer, buffer source or packed light as in Forge's event, so the type parameter M is
 * unused here.
 */
public class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;
    private final PoseStack poseStack;
    private final float partialTick;

    public RenderLivingEvent(T entity, PoseStack poseStack, float partialTick) {
        this.entity = entity;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public T getEntity() {
        return entity;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Post(T entity, PoseStack poseStack, float partialTick) {
            super(entity, poseStack, partialTick);
        }
    }
}
