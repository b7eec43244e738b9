// Stand-in for Photon's IParticleEmitter: an emitter with a transform that may be hidden.
package com.lowdragmc.photon.client.gameobject.emitter;

import com.lowdragmc.photon.client.gameobject.Transform;

public interface IParticleEmitter {
    Transform transform();

    boolean isVisible();
}
