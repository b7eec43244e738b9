/*
 * Checks the per-trail simulation space that ParticleTrailSpaceSettings adds to Photon's trail
 * settings: how the editor shows it, how it sits in the trails NBT tag, and how drawing treats it.
 * Local trails keep their points relative to the emitter, while World trails keep world points.
 * emit builds a source particle and its single trail, and render draws with the camera at the
 * origin, so vertex coordinates equal world coordinates.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.SelectorConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;
import com.lowdragmc.photon.client.gameobject.particle.TileParticle;
import com.lowdragmc.photon.client.gameobject.particle.TrailParticle;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class TrailTest {
    /**
     * The setting lives under this key inside the trails tag.
     */
    private static final String KEY = "photon_and_epicfight_simulation_space";

    @SuppressWarnings("unchecked")
    @Test
    void editorChoiceIsSavedInTheTrailsTag() {
        var config = new ParticleConfig();
        var father = new ConfiguratorGroup("trails", false);
        config.trails.buildConfigurator(father);
        // The space selector comes right after Texture, with World and Local as its choices.
        assertEquals("Texture", father.getConfigurators().get(0).getName());
        var space = (SelectorConfigurator<ParticleConfig.Space>) father.getConfigurators().get(1);
        assertEquals(java.util.List.of("World", "Local"), space.getCandidateNames());
        // The default, World, is not written at all.
        assertFalse(config.serializeNBT().m_128469_("trails").m_128441_(KEY));
        space.select(ParticleConfig.Space.Local);
        assertEquals(ParticleConfig.Space.Local, space.getValue());

        var saved = config.serializeNBT();
        assertEquals("Local", saved.m_128469_("trails").m_128461_(KEY));
        // Saving the choice keeps the trail texture and the renderer's Billboard mode beside it.
        assertEquals("photon:textures/particle/trail.png", saved.m_128469_("trails").m_128461_("texture"));
        assertEquals("Billboard", saved.m_128469_("renderer").m_128461_("renderMode"));
        var fresh = new ParticleConfig();
        fresh.deserializeNBT(saved);
        assertEquals(ParticleConfig.Space.Local, ParticleTrailSpaceSettings.get(fresh.trails));

        // An unknown name reads as World, and a tag without the key leaves it World.
        saved.m_128469_("trails").m_128359_(KEY, "Sideways");
        fresh.deserializeNBT(saved);
        assertEquals(ParticleConfig.Space.World, ParticleTrailSpaceSettings.get(fresh.trails));
        ParticleTrailSpaceSettings.read(fresh.trails, new CompoundTag());
        assertEquals(ParticleConfig.Space.World, ParticleTrailSpaceSettings.get(fresh.trails));
    }

    /**
     * The source particle is local to the emitter and sits at (1,0,0), and the trail space is read
     * from a tag as a saved config would give it. setup must add exactly one trail. The emitter
     * then moves to (2,0,0) before the trail's first tick, so the two spaces record different
     * points.
     */
    private static TrailParticle emit(ParticleConfig.Space space, ParticleEmitter emitter) {
        var config = new ParticleConfig();
        config.simulationSpace = ParticleConfig.Space.Local;
        var tags = new CompoundTag();
        tags.m_128359_(KEY, space.name());
        ParticleTrailSpaceSettings.read(config.trails, tags);
        var source = new TileParticle(config, emitter);
        source.position.set(1, 0, 0);
        source.color.set(1, 0, 0, 1);
        source.light = 0x00A00050;
        config.trails.setup(emitter, source);
        assertEquals(1, emitter.particles.size());
        var trail = (TrailParticle) emitter.particles.get(0);
        assertEquals(space == ParticleConfig.Space.Local, ParticleTrailSpaceSettings.isLocal(trail));
        emitter.transform.position.set(2, 0, 0);
        trail.tick();
        return trail;
    }

    private static BufferBuilder render(TrailParticle trail) {
        var buffer = new BufferBuilder();
        trail.render(buffer, new Camera(new Vec3(0, 0, 0)), 0);
        return buffer;
    }

    @Test
    void localTrailsFollowAndAreDrawnThroughTheEmitter() {
        var localEmitter = new ParticleEmitter();
        var local = emit(ParticleConfig.Space.Local, localEmitter);
        // A Local trail stores the source point relative to the emitter, (1,0,0); a World trail
        // stores it placed by the emitter, (1,0,0) + (2,0,0) = (3,0,0).
        assertEquals(new Vector3f(1, 0, 0), local.getTailPoints().get(0));
        var worldEmitter = new ParticleEmitter();
        var world = emit(ParticleConfig.Space.World, worldEmitter);
        assertEquals(new Vector3f(3, 0, 0), world.getTailPoints().get(0));

        // After both emitters move to (10,0,0), the local point is drawn at 10 + 1 = 11 with the
        // source's red color and light 0x50/0xA0, while the world trail stays at x = 3.
        localEmitter.transform.position.set(10, 0, 0);
        worldEmitter.transform.position.set(10, 0, 0);
        var vertex = render(local).vertices.get(0);
        assertArrayEquals(new double[]{11, 0, 0}, new double[]{vertex.x, vertex.y, vertex.z}, 1e-5);
        assertArrayEquals(new int[]{255, 0, 0, 255, 0x50, 0xA0}, new int[]{vertex.color[0], vertex.color[1], vertex.color[2], vertex.color[3], vertex.lightU, vertex.lightV});
        assertEquals(1, render(local).vertices.size());
        assertEquals(3, render(world).vertices.get(0).x, 1e-5);

        // Turning the emitter π/2 about Y turns (1,0,0) into (0,0,-1), which is drawn at
        // (10,0,-1).
        localEmitter.transform.rotation.rotateY((float) Math.PI / 2);
        vertex = render(local).vertices.get(0);
        assertArrayEquals(new double[]{10, 0, -1}, new double[]{vertex.x, vertex.y, vertex.z}, 1e-5);
        // A hidden emitter, or a trail with a delay, draws no vertices.
        localEmitter.visible = false;
        assertTrue(render(local).vertices.isEmpty());
        localEmitter.visible = true;
        local.setDelay(1);
        assertTrue(render(local).vertices.isEmpty());
    }
}
