// Stand-in for Photon's TileParticle: position (in its config's simulation space), rotation, size, colour and light; draws a quad.
package com.lowdragmc.photon.client.gameobject.particle;

import com.lowdragmc.photon.client.gameobject.emitter.IParticleEmitter;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;

import org.joml.Vector3f;
import org.joml.Vector4f;

public class TileParticle implements IParticle {
    protected ParticleConfig config;
    private final IParticleEmitter emitter;
    public final Vector3f position = new Vector3f();
    public final Vector3f rotation = new Vector3f();
    public final Vector3f size = new Vector3f(1);
    public final Vector4f color = new Vector4f(1);
    public int light = 0xF000F0;

    public TileParticle(ParticleConfig config, IParticleEmitter emitter) {
        this.config = config;
        this.emitter = emitter;
    }

    public IParticleEmitter getEmitter() {
        return emitter;
    }

    private boolean isLocal() {
        return config.getSimulationSpace() == ParticleConfig.Space.Local;
    }

    public Vector3f getLocalPos() {
        return isLocal() ? new Vector3f(position) : position.mulPosition(emitter.transform().worldToLocalMatrix(), new Vector3f());
    }

    /**
     * This stub ignores partialTicks and uses the current values as they stand; Photon
     * interpolates particle values between ticks.
     */
    public Vector3f getWorldPos(float partialTicks) {
        return isLocal() ? position.mulPosition(emitter.transform().localToWorldMatrix(), new Vector3f()) : new Vector3f(position);
    }

    public Vector3f getRealRotation(float partialTicks) {
        return new Vector3f(rotation);
    }

    public Vector3f getRealSize(float partialTicks) {
        return new Vector3f(size);
    }

    public Vector3f getSpaceScale() {
        return isLocal() ? new Vector3f(emitter.transform().scale()) : new Vector3f(1);
    }

    public Vector4f getRealColor(float partialTicks) {
        return new Vector4f(color);
    }

    public int getRealLight(float partialTicks) {
        return light;
    }

    /** Photon's own draw: a quad of the particle's size facing Z, relative to the camera. */
    public void renderInternal(VertexConsumer buffer, Camera camera, float partialTicks) {
        var pos = getWorldPos(partialTicks).sub(camera.m_90583_().m_252839_());
        var half = getRealSize(partialTicks).mul(getSpaceScale()).mul(0.5f);
        var rgba = getRealColor(partialTicks).mul(255);
        int packedLight = getRealLight(partialTicks);
        for (int corner = 0; corner < 4; corner++) {
            int u = corner / 2;
            int v = (corner + 1) / 2 % 2;
            buffer.m_5483_(pos.x + (u * 2 - 1) * half.x, pos.y + (v * 2 - 1) * half.y, pos.z).m_7421_(u, v)
                    .m_6122_((int) rgba.x, (int) rgba.y, (int) rgba.z, (int) rgba.w)
                    .m_7120_(packedLight & 0xFFFF, packedLight >>> 16).m_5752_();
        }
    }
}
