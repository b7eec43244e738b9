/*
 * Changes TileParticle in two places. In getRealRotation, local-space particles whose renderer
 * uses the vanilla model get the emitter's rotation applied on top of their own. In
 * renderInternal, the particle is first offered to EpicFightParticleRenderer, and the stock
 * drawing is skipped whenever that call returns true.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.photon.client.gameobject.emitter.data.RendererSetting;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.lowdragmc.photon.client.gameobject.particle.TileParticle;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.welrilio.photon_or_epicfight.client.particle.EpicFightParticleRenderer;
import net.welrilio.photon_or_epicfight.client.particle.ItemSkinParticleSettings;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TileParticle.class, remap = false)
public class MixinTileParticleItemSkin {
    @Shadow
    protected ParticleConfig config;


    /**
     * 本地空间下，原版模型粒子的旋转叠加发射器的旋转
     */
    @Inject(method = "getRealRotation", at = @At("RETURN"), cancellable = true)
    private void photon_and_epicfight$applyLocalVanillaModelRotation(float partialTicks, CallbackInfoReturnable<Vector3f> cir){
        // Any other simulation space or renderer keeps the original rotation unchanged.
        if (config.getSimulationSpace() != ParticleConfig.Space.Local || !ItemSkinParticleSettings.isVanillaModel(config.renderer)) {
            return;
        }
        TileParticle particle = (TileParticle) (Object) this;
        // The emitter rotation is copied because mul changes the quaternion it is called on.
        Quaternionf emitterRotation = new Quaternionf(particle.getEmitter().transform().rotation());
        Quaternionf particleRotation = new Quaternionf().rotateXYZ(cir.getReturnValue().x, cir.getReturnValue().y, cir.getReturnValue().z);
        // The product emitter × particle applies the particle rotation first and then the
        // emitter's, and the result goes back to XYZ Euler angles; for example, a particle with no
        // rotation under an emitter turned 90° about Y comes out at 90° about Y.
        cir.setReturnValue(emitterRotation.mul(particleRotation).getEulerAnglesXYZ(new Vector3f()));
    }

    @Inject(method = "renderInternal", at = @At("HEAD"), cancellable = true)
    private void photon$renderEpicFightItemSkin(@Nonnull VertexConsumer buffer, Camera camera, float partialTicks, CallbackInfo ci) {
        // When the EpicFight renderer returns false, the original renderInternal runs as usual.
        if (EpicFightParticleRenderer.render((TileParticle) (Object) this, config.renderer, buffer, camera, partialTicks)) {
            ci.cancel();
        }
    }
}
