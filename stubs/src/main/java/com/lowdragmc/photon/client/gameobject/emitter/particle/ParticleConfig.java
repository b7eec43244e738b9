// Stand-in for Photon's ParticleConfig: renderer and trail settings, simulation space, render type and NBT.
package com.lowdragmc.photon.client.gameobject.emitter.particle;

import com.lowdragmc.lowdraglib.gui.editor.runtime.PersistedParser;
import com.lowdragmc.photon.client.gameobject.emitter.PhotonParticleRenderType;
import com.lowdragmc.photon.client.gameobject.emitter.data.RendererSetting;
import com.lowdragmc.photon.client.gameobject.emitter.data.TrailsSetting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class ParticleConfig {
    public static final ResourceLocation PARTICLE_ATLAS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/particles.png");
    public Space simulationSpace = Space.World;
    public final RendererSetting.Particle renderer = new RendererSetting.Particle();
    public final TrailsSetting trails = new TrailsSetting();
    public final PhotonParticleRenderType particleRenderType = new RenderType();

    public enum Space {
        World, Local
    }

    public Space getSimulationSpace() {
        return simulationSpace;
    }

    public CompoundTag serializeNBT() {
        var tag = new CompoundTag();
        PersistedParser.serializeNBT(tag, ParticleConfig.class, this);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        PersistedParser.deserializeNBT(tag, ParticleConfig.class, this);
    }

    /** Photon's plain particle batch: particle shader and atlas, quads, drawn in parallel. */
    public class RenderType extends PhotonParticleRenderType {
        @Override
        public void prepareStatus() {
            RenderSystem.setShader(GameRenderer::getParticleShader);
            RenderSystem.setShaderTexture(0, PARTICLE_ATLAS);
        }

        @Override
        public void releaseStatus() {
        }

        @Override
        public void begin(BufferBuilder builder) {
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }

        @Override
        public boolean isParallel() {
            return true;
        }
    }
}
