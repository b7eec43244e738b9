/*
 * Replaces TrailParticle rendering for trails set to local space, leaving world-space trails to
 * the original render method. The render hook works out where the camera is in the emitter's frame
 * and passes that position to the tail renderer, which then emits local vertices relative to the
 * camera. LocalTrailVertexConsumer wraps the real buffer, turns each position back into world
 * space relative to the camera, and passes every other vertex attribute through unchanged.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.photon.client.gameobject.emitter.IParticleEmitter;
import com.lowdragmc.photon.client.gameobject.particle.TrailParticle;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.welrilio.photon_or_epicfight.client.particle.ParticleTrailSpaceSettings;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders trails in emitter-local coordinates.
 *
 * Vertex positions are transformed on the fly back into camera-relative world coordinates
 * without modifying the live emitter.
 */
@Mixin(value = TrailParticle.class, remap = false)
public abstract class MixinTrailParticleLocalSpace {
    @Shadow protected int delay;
    @Shadow protected IParticleEmitter emitter;
    @Shadow protected TrailParticle.TailArray tails;

    @Shadow public abstract Vector4f getRealColor(float pTicks);

    @Shadow public abstract int getRealLight(float pTicks);

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void photon_and_epicfight$renderLocalTrail(@Nonnull VertexConsumer buffer, Camera camera, float partialTicks, CallbackInfo ci) {
        TrailParticle trail = (TrailParticle) (Object) this;
        if (!ParticleTrailSpaceSettings.isLocal(trail)) {
            return;
        }
        // Cancelling before the delay and visibility checks means a local trail that is delayed or
        // hidden draws nothing, and the original method never runs for it.
        ci.cancel();
        if (delay > 0 || !emitter.isVisible()) {
            return;
        }
        // Three values feed the conversion: the camera in world space, a copy of the emitter's
        // local-to-world matrix, and the camera carried into local space by the world-to-local
        // matrix.
        Vector3f worldCamera = camera.m_90583_().m_252839_();
        Matrix4f localToWorld = new Matrix4f(emitter.transform().localToWorldMatrix());
        Vector3f localCamera = new Vector3f(worldCamera).mulPosition(emitter.transform().worldToLocalMatrix());
        // The tails get localCamera as their camera, so each position they emit is a local point
        // minus localCamera.
        tails.renderInternal(
                new LocalTrailVertexConsumer(buffer, localToWorld, localCamera, worldCamera),
                partialTicks, localCamera, getRealColor(partialTicks), getRealLight(partialTicks));
    }

    /**
     * Holds the wrapped buffer and the three values fixed for one render call; a new one is built
     * on each local render.
     */
    private static final class LocalTrailVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final Matrix4f localToWorld;
        private final Vector3f localCamera;
        private final Vector3f worldCamera;

        private LocalTrailVertexConsumer(VertexConsumer delegate, Matrix4f localToWorld,
                Vector3f localCamera, Vector3f worldCamera) {
            this.delegate = delegate;
            this.localToWorld = localToWorld;
            this.localCamera = localCamera;
            this.worldCamera = worldCamera;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            // Undoes that offset: adding localCamera gives the local point, mulPosition moves it
            // to world space, and subtracting worldCamera makes it relative to the camera. For
            // example, with an emitter shifted by (10,0,0), a local point (1,0,0) and a camera at
            // (12,0,0): localCamera is (2,0,0), the tail emits (-1,0,0), and the result is
            // (11,0,0) minus (12,0,0), which is (-1,0,0).
            Vector3f world = new Vector3f((float) x, (float) y, (float) z)
                    .add(localCamera).mulPosition(localToWorld).sub(worldCamera);
            return delegate.m_5483_(world.x, world.y, world.z);
        }

        /**
         * Colour, UV, overlay, light, normal and end-of-vertex calls are forwarded to the wrapped
         * buffer unchanged.
         */
        @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return delegate.m_6122_(red, green, blue, alpha); }
        @Override public VertexConsumer m_7421_(float u, float v) { return delegate.m_7421_(u, v); }
        @Override public VertexConsumer m_7122_(int u, int v) { return delegate.m_7122_(u, v); }
        @Override public VertexConsumer m_7120_(int u, int v) { return delegate.m_7120_(u, v); }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { return delegate.m_5601_(x, y, z); }
        @Override public void m_5752_() { delegate.m_5752_(); }
        @Override public void m_7404_(int red, int green, int blue, int alpha) { delegate.m_7404_(red, green, blue, alpha); }
        @Override public void m_141991_() { delegate.m_141991_(); }
    }
}
