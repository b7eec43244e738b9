// Stand-in for Photon's TrailsSetting: the trail texture, its editor and NBT, and a trail emitted per particle.
package com.lowdragmc.photon.client.gameobject.emitter.data;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;
import com.lowdragmc.lowdraglib.syncdata.ITagSerializable;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;
import com.lowdragmc.photon.client.gameobject.particle.TileParticle;
import com.lowdragmc.photon.client.gameobject.particle.TrailParticle;

import net.minecraft.nbt.CompoundTag;

public class TrailsSetting implements ITagSerializable {
    private String texture = "photon:textures/particle/trail.png";

    public void buildConfigurator(ConfiguratorGroup father) {
        father.addConfigurators(new StringConfigurator("Texture", () -> texture, text -> texture = text.trim(), texture, true));
    }

    public void setup(ParticleEmitter emitter, TileParticle particle) {
        emitter.emitParticle(new TrailParticle(emitter, particle));
    }

    @Override
    public CompoundTag serializeNBT() {
        var tag = new CompoundTag();
        tag.m_128359_("texture", texture);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        texture = tag.m_128461_("texture");
    }
}
