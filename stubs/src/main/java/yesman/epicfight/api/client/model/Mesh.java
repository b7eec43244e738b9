// Stand-in for Epic Fight's Mesh: triangles over positions, drawn through a pose stack into a vertex consumer.
package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import org.joml.Vector3f;

/**
 * Holds flat xyz triples and named index lists; draw reads each list in threes as triangles, with
 * one face normal per triangle and uv fixed at zero.
 */
public abstract class Mesh {
    public final float[] positions;
    public final Map<String, int[]> parts;

    public enum DrawingFunction {
        NEW_ENTITY
    }

    protected Mesh(float[] positions, Map<String, int[]> parts) {
        this.positions = positions;
        this.parts = parts;
    }

    public Vector3f position(int index) {
        return new Vector3f(positions[index * 3], positions[index * 3 + 1], positions[index * 3 + 2]);
    }

    /** Writes each triangle corner in the NEW_ENTITY layout: position, colour, uv, overlay, light, normal. */
    public void draw(PoseStack poseStack, VertexConsumer buffer, DrawingFunction function, int light,
            float red, float green, float blue, float alpha, int overlay) {
        for (int[] corners : parts.values()) {
            for (int i = 0; i + 2 < corners.length; i += 3) {
                Vector3f a = position(corners[i]);
                Vector3f normal = position(corners[i + 1]).sub(a).cross(position(corners[i + 2]).sub(a)).mul(poseStack.normal()).normalize();
                for (int k = 0; k < 3; k++) {
                    Vector3f pos = position(corners[i + k]).mulPosition(poseStack.pose());
                    buffer.m_5483_(pos.x, pos.y, pos.z)
                            .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
                            .m_7421_(0, 0).m_7122_(overlay & 0xFFFF, overlay >>> 16).m_7120_(light & 0xFFFF, light >>> 16)
                            .m_5601_(normal.x, normal.y, normal.z).m_5752_();
                }
            }
        }
    }
}
