// Stand-in for Mojang's PoseStack: the current pose matrix, changed by translate, rotate and scale.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Holds one pose, with no push or pop, unlike Minecraft's stack of poses.
 */
public class PoseStack {
    private final Matrix4f pose = new Matrix4f();
    private final Matrix3f normal = new Matrix3f();

    public void m_85837_(double x, double y, double z) {
        pose.translate((float) x, (float) y, (float) z);
    }

    public void m_252781_(Quaternionf rotation) {
        pose.rotate(rotation);
        normal.rotate(rotation);
    }

    public void m_85841_(float x, float y, float z) {
        pose.scale(x, y, z);
        normal.scale(1 / x, 1 / y, 1 / z);
    }

    public Matrix4f pose() {
        return pose;
    }

    public Matrix3f normal() {
        return normal;
    }
}
