/*
 * Adds a World or Local simulation-space choice to Photon trail settings and marks individual
 * trail particles as local. Both maps are weak and keyed by the owning objects. configureTrail
 * copies the current setting onto a trail, and isLocal lets other code query that trail later.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.SelectorConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.data.TrailsSetting;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.lowdragmc.photon.client.gameobject.particle.TrailParticle;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;

public final class ParticleTrailSpaceSettings {
    private static final String NBT_KEY = "photon_and_epicfight_simulation_space";
    private static final Map<TrailsSetting, ParticleConfig.Space> SETTINGS =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<TrailParticle, Boolean> LOCAL_TRAILS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ParticleTrailSpaceSettings() {
    }

    public static ParticleConfig.Space get(TrailsSetting trails) {
        // A trail setting that was never edited or loaded counts as World.
        return SETTINGS.getOrDefault(trails, ParticleConfig.Space.World);
    }

    public static void appendConfigurator(TrailsSetting trails, ConfiguratorGroup group) {
        var space = new SelectorConfigurator<>(
                "Simulation Space",
                () -> get(trails),
                value -> SETTINGS.put(trails, value),
                ParticleConfig.Space.World,
                true,
                Arrays.asList(ParticleConfig.Space.values()),
                Enum::name
        );
        space.setTips("World：保持当前行为，实体移动会拉出世界轨迹；Local：轨迹整体跟随发射器，实体移动不会拉长轨迹。");
        group.addConfigurators(space);
    }

    /**
     * Always stores a value, so a tag without the key resets the setting to World. An unknown name
     * also falls back to World.
     */
    public static void read(TrailsSetting trails, CompoundTag tag) {
        var space = ParticleConfig.Space.World;
        if (tag.m_128441_(NBT_KEY)) {
            try {
                space = ParticleConfig.Space.valueOf(tag.m_128461_(NBT_KEY));
            } catch (IllegalArgumentException ignored) {
                space = ParticleConfig.Space.World;
            }
        }
        SETTINGS.put(trails, space);
    }

    public static void write(TrailsSetting trails, CompoundTag tag) {
        var space = get(trails);
        // World is the default and is left unwritten, which matches read treating a missing key as
        // World.
        if (space != ParticleConfig.Space.World) {
            tag.m_128359_(NBT_KEY, space.name());
        }
    }

    /**
     * Reads the setting at call time, so a trail keeps its mark until this runs again. The remove
     * branch clears a mark left by an earlier Local setting.
     */
    public static void configureTrail(TrailsSetting trails, TrailParticle trail) {
        if (get(trails) == ParticleConfig.Space.Local) {
            LOCAL_TRAILS.put(trail, Boolean.TRUE);
        } else {
            LOCAL_TRAILS.remove(trail);
        }
    }

    public static boolean isLocal(TrailParticle trail) {
        return LOCAL_TRAILS.containsKey(trail);
    }
}
