/*
 * Hooks ParticleConfig so that each new instance is registered with ParticleRenderTypeOwners and
 * the trail simulation-space setting is carried in its NBT. Reading runs after the base
 * deserialization and takes the extra value from the trails subtag. Writing replaces serializeNBT
 * so that the extra value goes into that same subtag before the root is returned.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.lowdraglib.gui.editor.runtime.PersistedParser;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;

import net.minecraft.nbt.CompoundTag;
import net.welrilio.photon_or_epicfight.client.particle.ParticleRenderTypeOwners;
import net.welrilio.photon_or_epicfight.client.particle.ParticleTrailSpaceSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ParticleConfig.class, remap = false)
public class MixinParticleConfig {
    /**
     * Registers the config once the constructor has finished, so that
     * ParticleRenderTypeOwners.get, used by the render-type mixin, can map this config's render
     * type back to it.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void photon$registerRenderTypeOwner(CallbackInfo ci) {
        ParticleRenderTypeOwners.register((ParticleConfig) (Object) this);
    }

    @Inject(method = "deserializeNBT", at = @At("TAIL"))
    private void photon_and_epicfight$readTrailSimulationSpace(CompoundTag tag, CallbackInfo ci) {
        ParticleConfig config = (ParticleConfig) (Object) this;
        ParticleTrailSpaceSettings.read(config.trails, tag.m_128469_("trails"));
    }

    public CompoundTag serializeNBT() {
        ParticleConfig config = (ParticleConfig) (Object) this;
        var root = new CompoundTag();
        PersistedParser.serializeNBT(root, config.getClass(), config);
        // m_128469_ returns the trails compound that PersistedParser stored, or a fresh empty one
        // if the key is missing; the put afterwards makes sure the written space ends up in the
        // root either way.
        var trails = root.m_128469_("trails");
        ParticleTrailSpaceSettings.write(config.trails, trails);
        root.m_128365_("trails", trails);
        return root;
    }
}
