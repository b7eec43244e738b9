/*
 * Maps each Photon particle render type back to the ParticleConfig that registered it.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import com.lowdragmc.photon.client.gameobject.emitter.PhotonParticleRenderType;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ParticleRenderTypeOwners {
    private static final Map<PhotonParticleRenderType, ParticleConfig> OWNERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ParticleRenderTypeOwners() {
    }

    /**
     * A later registration with the same render type replaces the earlier owner, and weak keys
     * drop entries whose render type is gone.
     */
    public static void register(ParticleConfig config) {
        OWNERS.put(config.particleRenderType, config);
    }

    public static ParticleConfig get(PhotonParticleRenderType renderType) {
        return OWNERS.get(renderType);
    }
}
