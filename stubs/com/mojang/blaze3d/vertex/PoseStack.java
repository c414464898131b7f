// Stand-in for the game's class (Minecraft 1.20.1): a stack of 2D scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /**
     * Only X and Y scales are kept, unlike the game's full pose matrices.
     */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.push(new float[] {1.0F, 1.0F});
    }

    public void m_85836_() {
        this.poses.push(this.poses.peek().clone());
    }

    public void m_85841_(float x, float y, float z) {
        this.poses.peek()[0] *= x;
        this.poses.peek()[1] *= y;
    }

    public void m_85849_() {
        this.poses.pop();
    }

    public float scaleX() {
        return this.poses.peek()[0];
    }

    public float scaleY() {
        return this.poses.peek()[1];
    }
}
