// Stand-in for Mojang's BufferBuilder: records its mode, format and every vertex written to it (no GPU upload).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    public VertexFormat.Mode mode;
    public VertexFormat format;
    private Vertex current = new Vertex();
    private int[] defaultColor;

    /** One recorded vertex: position, colour (0-255), uv, overlay, light and normal. */
    public static final class Vertex {
        public double x, y, z;
        public int[] color;
        public float u, v;
        public int overlayU, overlayV, lightU, lightV;
        public float normalX, normalY, normalZ;
    }

    /**
     * Clears any earlier vertices and never throws, whereas Minecraft's begin throws when the
     * builder is already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        current.x = x;
        current.y = y;
        current.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        current.color = new int[]{red, green, blue, alpha};
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        current.overlayU = u;
        current.overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        current.lightU = u;
        current.lightV = v;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        current.normalX = x;
        current.normalY = y;
        current.normalZ = z;
        return this;
    }

    @Override
    public void m_5752_() {
        // With a default colour set, this stub silently replaces any colour given, whereas
        // Minecraft's builder throws when a colour is given then.
        if (defaultColor != null) {
            current.color = defaultColor.clone();
        }
        vertices.add(current);
        current = new Vertex();
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        defaultColor = new int[]{red, green, blue, alpha};
    }

    @Override
    public void m_141991_() {
        defaultColor = null;
    }
}
