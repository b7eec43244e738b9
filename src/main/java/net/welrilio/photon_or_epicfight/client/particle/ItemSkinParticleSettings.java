/*
 * Keeps, for each particle renderer setting, a choice between Photon's own model rendering and an
 * Epic Fight item-skin mesh, plus the skin ID to use. The editor controls, NBT read/write and the
 * render-time checks all go through get, so they share one State per renderer.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorSelectorConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.data.RendererSetting;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemSkinParticleSettings {
    private static final String NBT_KEY = "photon_and_epicfight_item_skin";
    /**
     * Weak keys let a State disappear once its renderer setting is no longer referenced. The
     * synchronized wrapper guards concurrent calls.
     */
    private static final Map<RendererSetting.Particle, State> STATES =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ItemSkinParticleSettings() {
    }

    public enum Backend {
        Vanilla,
        EpicFight,
    }

    /**
     * Creates a default State (Vanilla, empty ID) on first lookup, so callers never receive null.
     */
    public static State get(RendererSetting.Particle renderer) {
        return STATES.computeIfAbsent(renderer, key -> new State());
    }

    public static boolean isVanillaModel(RendererSetting.Particle renderer) {
        return renderer.getRenderMode() == RendererSetting.Particle.Mode.Model
                && get(renderer).backend == Backend.Vanilla;
    }

    /**
     * Requires Model mode, the EpicFight backend and an ID that getItemSkin turns into a non-null
     * location.
     */
    public static boolean isEnabled(RendererSetting.Particle renderer) {
        return renderer.getRenderMode() == RendererSetting.Particle.Mode.Model
                && get(renderer).backend == Backend.EpicFight
                && getItemSkin(renderer) != null;
    }

    public static ResourceLocation getItemSkin(RendererSetting.Particle renderer) {
        return ResourceLocation.m_135820_(get(renderer).itemSkinId);
    }

    /**
     * Adds controls only in Model render mode. The selector's callback receives the chosen backend
     * and a container, and adds the ID field only for EpicFight.
     */
    public static void appendConfigurator(RendererSetting.Particle renderer, ConfiguratorGroup father) {
        if (renderer.getRenderMode() != RendererSetting.Particle.Mode.Model) {
            return;
        }
        var state = get(renderer);
        var backend = new ConfiguratorSelectorConfigurator<>(
                "Model Backend",
                false,
                () -> state.backend,
                value -> state.backend = value,
                Backend.Vanilla,
                true,
                Arrays.asList(Backend.values()),
                Enum::name,
                (value, container) -> {
                    if (value == Backend.EpicFight) {
                        // Input is trimmed before it is stored, so " thorn:katana " is saved as
                        // thorn:katana.
                        var itemSkin = new StringConfigurator(
                                "item_skin 资源 ID",
                                () -> state.itemSkinId,
                                text -> state.itemSkinId = text.trim(),
                                state.itemSkinId,
                                true
                        );
                        itemSkin.setResourceLocation(true);
                        itemSkin.setTips("读取 assets/<namespace>/item_skins/<path>.json，并以 EpicFight Mesh 粒子渲染。示例：thorn:katana");
                        container.addConfigurators(itemSkin);
                    }
                }
        );
        backend.setTips("Vanilla 保持 Photon 原有 BakedModel/OBJ；EpicFight 使用 Avalon item_skin 模型后端。");
        father.addConfigurators(backend);
    }

    /**
     * Leaves State untouched when the key is absent. A backend name that valueOf rejects falls
     * back to Vanilla.
     */
    public static void read(RendererSetting.Particle renderer, CompoundTag root) {
        if (!root.m_128441_(NBT_KEY)) {
            return;
        }
        var tag = root.m_128469_(NBT_KEY);
        var state = get(renderer);
        try {
            state.backend = Backend.valueOf(tag.m_128461_("backend"));
        } catch (IllegalArgumentException ignored) {
            state.backend = Backend.Vanilla;
        }
        state.itemSkinId = tag.m_128461_("itemSkin");
    }

    public static void write(RendererSetting.Particle renderer, CompoundTag root) {
        var state = get(renderer);
        // Default state writes nothing, so untouched renderers get no extra tag. Vanilla with a
        // leftover ID is still saved, so the ID survives switching back.
        if (state.backend == Backend.Vanilla && state.itemSkinId.isEmpty()) {
            return;
        }
        var tag = new CompoundTag();
        tag.m_128359_("backend", state.backend.name());
        tag.m_128359_("itemSkin", state.itemSkinId);
        root.m_128365_(NBT_KEY, tag);
    }

    /**
     * The fields are private, so only the enclosing class reads or changes them.
     */
    public static final class State {
        private Backend backend = Backend.Vanilla;
        private String itemSkinId = "";
    }
}
