/*
 * Hooks TrailsSetting in two places: the editor, where buildConfigurator gets the trail space
 * control appended at its end, and trail creation. In setup, the call that hands each new particle
 * to the emitter is intercepted, so a trail can be configured and, if local, tied to its source
 * first.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.photon.client.gameobject.emitter.data.TrailsSetting;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;
import com.lowdragmc.photon.client.gameobject.particle.IParticle;
import com.lowdragmc.photon.client.gameobject.particle.TileParticle;
import com.lowdragmc.photon.client.gameobject.particle.TrailParticle;

import net.welrilio.photon_or_epicfight.client.particle.ParticleTrailSpaceSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a trail-specific local/world simulation-space choice and applies it when trails are emitted.
 *
 * Local-space trails take their head position from the source particle's local position.
 */
@Mixin(value = TrailsSetting.class, remap = false)
public class MixinTrailsSetting {
    @Inject(method = "buildConfigurator", at = @At("TAIL"))
    private void photon_and_epicfight$appendSimulationSpace(ConfiguratorGroup father, CallbackInfo ci) {
        ParticleTrailSpaceSettings.appendConfigurator((TrailsSetting) (Object) this, father);
    }

    @Redirect(method = "setup", at = @At(value = "INVOKE",
            target = "Lcom/lowdragmc/photon/client/gameobject/emitter/particle/ParticleEmitter;emitParticle(Lcom/lowdragmc/photon/client/gameobject/particle/IParticle;)V"))
    private void photon_and_epicfight$configureTrailSpace(ParticleEmitter emitter, IParticle emittedParticle,
            ParticleEmitter setupEmitter, TileParticle sourceParticle) {
        // Only TrailParticle instances are changed; anything else is emitted as it is.
        if (emittedParticle instanceof TrailParticle trail) {
            ParticleTrailSpaceSettings.configureTrail((TrailsSetting) (Object) this, trail);
            // The space is checked after configureTrail has applied this setting to the trail.
            if (ParticleTrailSpaceSettings.isLocal(trail)) {
                trail.setHeadPositionSupplier(sourceParticle::getLocalPos);
            }
        }
        // The original emit call still runs for every particle, after any changes above.
        emitter.emitParticle(emittedParticle);
    }
}
