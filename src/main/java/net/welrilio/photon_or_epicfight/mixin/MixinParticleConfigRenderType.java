/*
 * Changes how a ParticleConfig render type sets up and draws its batch when the owning config has
 * item-skin mode enabled. Each hook first finds the owning config through ParticleRenderTypeOwners
 * and does nothing if none is registered or the mode is off. prepareStatus binds a shader and the
 * skin texture, begin starts the buffer in triangle mode with a fixed vertex format, releaseStatus
 * resets the shader colour, and isParallel is forced to false.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.photon.client.gameobject.emitter.PhotonParticleRenderType;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.welrilio.photon_or_epicfight.client.particle.ItemSkinParticleSettings;
import net.welrilio.photon_or_epicfight.client.particle.ItemSkinResourceCache;
import net.welrilio.photon_or_epicfight.client.particle.ParticleRenderTypeOwners;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig$RenderType", remap = false)
public abstract class MixinParticleConfigRenderType {
    /**
     * Returns null when no config was registered for this render type, which every hook checks
     * before anything else.
     */
    private ParticleConfig photon$owner() {
        return ParticleRenderTypeOwners.get((PhotonParticleRenderType) (Object) this);
    }

    @Inject(method = "prepareStatus", at = @At("TAIL"))
    private void photon$prepareEpicFightBatch(CallbackInfo ci) {
        ParticleConfig outer = photon$owner();
        if (outer == null) return;
        if (ItemSkinParticleSettings.isEnabled(outer.renderer)) {
            var skin = ItemSkinResourceCache.INSTANCE.get(ItemSkinParticleSettings.getItemSkin(outer.renderer));
            // If the cache has no skin for the configured item, the shader state prepared by the
            // original method is left as it is.
            if (skin != null) {
                RenderSystem.setShader(GameRenderer::m_172664_);
                RenderSystem.setShaderTexture(0, skin.texture());
            }
        }
    }

    @Inject(method = "releaseStatus", at = @At("TAIL"))
    private void photon$releaseEpicFightBatch(CallbackInfo ci) {
        ParticleConfig outer = photon$owner();
        if (outer == null || !ItemSkinParticleSettings.isEnabled(outer.renderer)) {
            return;
        }
        // Sets the global shader colour back to opaque white after the batch, so a tint does not
        // carry into later draws.
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    @Inject(method = "begin", at = @At("HEAD"), cancellable = true)
    private void photon$beginEpicFightBatch(BufferBuilder builder, CallbackInfo ci) {
        ParticleConfig outer = photon$owner();
        if (outer == null || !ItemSkinParticleSettings.isEnabled(outer.renderer)) {
            return;
        }
        // Cancelling at HEAD skips the original begin, so the builder is started once, in triangle
        // mode, with the format chosen here.
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85812_);
        ci.cancel();
    }

    @Inject(method = "isParallel", at = @At("HEAD"), cancellable = true)
    private void photon$disableParallelEpicFight(CallbackInfoReturnable<Boolean> cir) {
        ParticleConfig outer = photon$owner();
        if (outer != null && ItemSkinParticleSettings.isEnabled(outer.renderer)) {
            // Returning false keeps item-skin batches off the parallel path, while configs without
            // the mode fall through to the original result.
            cir.setReturnValue(false);
        }
    }
}
