/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** A stack of transforms; {@link #last()} is the current one. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose()), new Matrix3f(top.normal())));
    }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("popped more poses than pushed");
        stack.pop();
    }

    public Pose last() {
        return stack.peek();
    }

    public boolean clear() {
        return stack.size() == 1;
    }

    public void translate(float x, float y, float z) {
        stack.peek().pose().translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
    }
}
