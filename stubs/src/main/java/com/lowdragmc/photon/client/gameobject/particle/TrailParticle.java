// Stand-in for Photon's TrailParticle: records its head position as it ticks and draws its tail points.
package com.lowdragmc.photon.client.gameobject.particle;

import com.lowdragmc.photon.client.gameobject.emitter.IParticleEmitter;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Camera;

import org.joml.Vector3f;
import org.joml.Vector4f;

public class TrailParticle implements IParticle {
    protected int delay;
    protected IParticleEmitter emitter;
    protected TailArray tails = new TailArray();
    private final Vector4f color;
    private final int light;
    private Supplier<Vector3f> headPosition;

    public TrailParticle(IParticleEmitter emitter, TileParticle source) {
        this.emitter = emitter;
        this.color = source.getRealColor(0);
        this.light = source.getRealLight(0);
        this.headPosition = () -> source.getWorldPos(0);
    }

    public void setHeadPositionSupplier(Supplier<Vector3f> headPosition) {
        this.headPosition = headPosition;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public List<Vector3f> getTailPoints() {
        return tails.points;
    }

    public void tick() {
        if (delay > 0) {
            delay--;
        }
        // A point is added on every tick and none is ever removed in this stub, so the tail keeps
        // growing; Photon's trail drops its oldest points.
        tails.points.add(new Vector3f(headPosition.get()));
    }

    public Vector4f getRealColor(float partialTicks) {
        return new Vector4f(color);
    }

    public int getRealLight(float partialTicks) {
        return light;
    }

    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        if (delay > 0 || !emitter.isVisible()) {
            return;
        }
        tails.renderInternal(buffer, partialTicks, camera.m_90583_().m_252839_(), getRealColor(partialTicks), getRealLight(partialTicks));
    }

    public static class TailArray {
        private final List<Vector3f> points = new ArrayList<>();

        /** One vertex per tail point, relative to cameraPos. */
        public void renderInternal(VertexConsumer buffer, float partialTicks, Vector3f cameraPos, Vector4f color, int light) {
            var rgba = new Vector4f(color).mul(255);
            for (Vector3f point : points) {
                buffer.m_5483_(point.x - cameraPos.x, point.y - cameraPos.y, point.z - cameraPos.z)
                        .m_6122_((int) rgba.x, (int) rgba.y, (int) rgba.z, (int) rgba.w)
                        .m_7120_(light & 0xFFFF, light >>> 16).m_5752_();
            }
        }
    }
}
