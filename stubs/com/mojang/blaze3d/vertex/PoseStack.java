// Stand-in for the game's PoseStack: a stack of transforms, on the real JOML Matrix4f.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Pose here holds only the position matrix; the game's Pose also keeps a normal matrix, which
     * mulPose and scale update.
     */
    public static class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { // pose
            return pose;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() { // pushPose
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void m_85849_() { // popPose
        stack.pop();
    }

    public Pose m_85850_() { // last
        return stack.peek();
    }

    public void m_252880_(float x, float y, float z) { // translate
        stack.peek().pose.translate(x, y, z);
    }

    public void m_252781_(Quaternionf q) { // mulPose
        stack.peek().pose.rotate(q);
    }

    public void m_85841_(float x, float y, float z) { // scale
        stack.peek().pose.scale(x, y, z);
    }
}
