// Stand-in for Photon's IParticle: anything an emitter can emit.
package com.lowdragmc.photon.client.gameobject.particle;

public interface IParticle {
}
