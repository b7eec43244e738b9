/*
 * Draws a Photon tile particle as an Epic Fight mesh when its renderer setting selects the item
 * skin backend. The boolean result tells the caller whether this path handled the particle. False
 * means the caller should render it the usual way. True means the mesh was drawn or the frame was
 * deliberately skipped.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import com.lowdragmc.photon.client.gameobject.emitter.data.RendererSetting;
import com.lowdragmc.photon.client.gameobject.particle.TileParticle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Quaternionf;

import yesman.epicfight.api.client.model.Mesh;

public final class EpicFightParticleRenderer {
    private EpicFightParticleRenderer() {
    }

    public static boolean render(TileParticle particle, RendererSetting.Particle renderer, VertexConsumer buffer,
                                 Camera camera, float partialTick) {
        // Returning false lets the caller fall through to its own model rendering whenever the
        // EpicFight backend is not fully set up.
        if (!ItemSkinParticleSettings.isEnabled(renderer)) {
            return false;
        }

        var parsed = ItemSkinResourceCache.INSTANCE.get(ItemSkinParticleSettings.getItemSkin(renderer));
        if (parsed == null) {
            // asset 缓存处于更新间隙时只跳过本帧，避免把空模型暴露给原版 BakedModel 路径。
            return true;
        }

        var pos = particle.getWorldPos(partialTick);
        var rotation = particle.getRealRotation(partialTick);
        var size = particle.getRealSize(partialTick).mul(particle.getSpaceScale());
        var color = particle.getRealColor(partialTick);
        var cameraPos = camera.m_90583_();

        PoseStack poseStack = new PoseStack();
        // The position is made camera-relative by subtracting the camera position. The mesh is
        // then rotated by the XYZ angles and scaled by size times space scale, in that order.
        poseStack.m_85837_(
                pos.x - cameraPos.f_82479_,
                pos.y - cameraPos.f_82480_,
                pos.z - cameraPos.f_82481_
        );
        poseStack.m_252781_(new Quaternionf().rotateXYZ(rotation.x, rotation.y, rotation.z));
        poseStack.m_85841_(size.x, size.y, size.z);

        // Draws with the particle's interpolated light and its RGBA colour components.
        parsed.mesh().get().draw(
                poseStack,
                buffer,
                Mesh.DrawingFunction.NEW_ENTITY,
                particle.getRealLight(partialTick),
                color.x,
                color.y,
                color.z,
                color.w,
                OverlayTexture.f_118083_
        );
        return true;
    }
}
