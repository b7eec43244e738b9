// Stand-in for Photon's ParticleEmitter: its transform, visibility and the particles emitted into it.
package com.lowdragmc.photon.client.gameobject.emitter.particle;

import com.lowdragmc.photon.client.gameobject.Transform;
import com.lowdragmc.photon.client.gameobject.emitter.IParticleEmitter;
import com.lowdragmc.photon.client.gameobject.particle.IParticle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter implements IParticleEmitter {
    public final Transform transform = new Transform();
    public final List<IParticle> particles = new ArrayList<>();
    public boolean visible = true;

    @Override
    public Transform transform() {
        return transform;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void emitParticle(IParticle particle) {
        particles.add(particle);
    }
}
