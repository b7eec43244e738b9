// Stand-in for Photon's RendererSetting: the particle renderer's mode and model, its editor and its NBT.
package com.lowdragmc.photon.client.gameobject.emitter.data;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorSelectorConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;
import com.lowdragmc.lowdraglib.syncdata.ITagSerializable;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;

public class RendererSetting {
    public static class Particle implements ITagSerializable {
        private Mode renderMode = Mode.Billboard;
        private String model = "minecraft:block/stone";

        public enum Mode {
            Billboard, Horizontal, Vertical, Model
        }

        public Mode getRenderMode() {
            return renderMode;
        }

        public void setRenderMode(Mode renderMode) {
            this.renderMode = renderMode;
        }

        public void buildConfigurator(ConfiguratorGroup father) {
            father.addConfigurators(new ConfiguratorSelectorConfigurator<>("Render Mode", false,
                    () -> renderMode, mode -> renderMode = mode, Mode.Billboard, true,
                    Arrays.asList(Mode.values()), Enum::name, (mode, container) -> {
                        if (mode == Mode.Model) {
                            container.addConfigurators(new StringConfigurator("Model", () -> model, text -> model = text.trim(), model, true));
                        }
                    }));
        }

        @Override
        public CompoundTag serializeNBT() {
            var tag = new CompoundTag();
            tag.m_128359_("renderMode", renderMode.name());
            tag.m_128359_("model", model);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            if (tag.m_128441_("renderMode")) {
                renderMode = Mode.valueOf(tag.m_128461_("renderMode"));
            }
            model = tag.m_128461_("model");
        }
    }
}
