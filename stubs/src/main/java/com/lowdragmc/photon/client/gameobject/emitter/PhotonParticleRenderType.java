// Stand-in for Photon's PhotonParticleRenderType: the render state set up around a particle batch.
package com.lowdragmc.photon.client.gameobject.emitter;

import com.mojang.blaze3d.vertex.BufferBuilder;

public abstract class PhotonParticleRenderType {
    public abstract void prepareStatus();

    public abstract void releaseStatus();

    public abstract void begin(BufferBuilder builder);

    public abstract boolean isParallel();
}
