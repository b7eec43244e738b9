/*
 * Exercises the item-skin option of Photon's Model particle renderer end to end: the editor choice
 * and its NBT form, the reload that fills ItemSkinResourceCache from item_skins JSON and
 * animmodels meshes, and how a TileParticle using a cached skin draws and sets render state. The
 * helpers build renderers and configs only through NBT, so each test reads settings the way a
 * saved file would. The drawing tests need samples/pack, loaded through ClientStart.reload, to
 * define thorn:katana.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorSelectorConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.data.RendererSetting;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleConfig;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;
import com.lowdragmc.photon.client.gameobject.particle.TileParticle;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.welrilio.photon_or_epicfight.ClientStart;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemSkinTest {
    private static final ResourceLocation KATANA = ResourceLocation.m_135820_("thorn:katana");

    /**
     * Builds a Model-mode renderer whose skin tag holds the given backend and itemSkin strings;
     * the tag is added to the renderer's own serialized form and read back, so the settings pass
     * through the same read as a saved renderer.
     */
    static RendererSetting.Particle model(String backend, String itemSkin) {
        var renderer = new RendererSetting.Particle();
        renderer.setRenderMode(RendererSetting.Particle.Mode.Model);
        var skin = new CompoundTag();
        skin.m_128359_("backend", backend);
        skin.m_128359_("itemSkin", itemSkin);
        var tag = renderer.serializeNBT();
        tag.m_128365_("photon_and_epicfight_item_skin", skin);
        renderer.deserializeNBT(tag);
        return renderer;
    }

    /**
     * Copies such a renderer into a new ParticleConfig's renderer by NBT, so its render type and
     * particles see only the deserialized settings.
     */
    static ParticleConfig config(String backend, String itemSkin) {
        var config = new ParticleConfig();
        config.renderer.deserializeNBT(model(backend, itemSkin).serializeNBT());
        return config;
    }

    @Test
    void editorChoiceIsSavedAndRead() {
        var renderer = new RendererSetting.Particle();
        renderer.setRenderMode(RendererSetting.Particle.Mode.Model);
        var father = new ConfiguratorGroup("renderer", false);
        renderer.buildConfigurator(father);
        // The first entry of the renderer group is the render-mode selector; in Model mode its
        // children are the Model group and then the backend selector.
        var mode = (ConfiguratorSelectorConfigurator<?>) father.getConfigurators().get(0);
        assertEquals("Model", mode.getConfigurators().get(0).getName());
        @SuppressWarnings("unchecked")
        var backend = (ConfiguratorSelectorConfigurator<ItemSkinParticleSettings.Backend>) mode.getConfigurators().get(1);
        assertEquals("Model Backend", backend.getName());
        assertEquals(java.util.List.of("Vanilla", "EpicFight"), backend.getCandidateNames());
        // No id field exists until EpicFight is chosen.
        assertTrue(backend.getConfigurators().isEmpty());
        backend.select(ItemSkinParticleSettings.Backend.EpicFight);
        var id = (StringConfigurator) backend.getConfigurators().get(0);
        assertTrue(id.isResourceLocation());
        // Surrounding spaces are stripped, so ' thorn:katana ' is stored as thorn:katana.
        id.type(" thorn:katana ");
        assertEquals("thorn:katana", id.getValue());

        // The backend is saved by name, and a renderer rebuilt from that tag has the skin enabled
        // with the same id.
        var saved = renderer.serializeNBT();
        assertEquals("EpicFight", saved.m_128469_("photon_and_epicfight_item_skin").m_128461_("backend"));
        var fresh = new RendererSetting.Particle();
        fresh.deserializeNBT(saved);
        assertTrue(ItemSkinParticleSettings.isEnabled(fresh));
        assertEquals(KATANA, ItemSkinParticleSettings.getItemSkin(fresh));

        var billboard = new ConfiguratorGroup("renderer", false);
        new RendererSetting.Particle().buildConfigurator(billboard);
        // A default renderer is in Billboard mode, whose mode selector gets no children, so the
        // backend choice appears only for Model.
        assertTrue(((ConfiguratorGroup) billboard.getConfigurators().get(0)).getConfigurators().isEmpty());
    }

    @Test
    void nbtRules() {
        // An untouched renderer writes no skin tag at all.
        assertFalse(new RendererSetting.Particle().serializeNBT().m_128441_("photon_and_epicfight_item_skin"));
        // An unknown backend name falls back to the vanilla model.
        assertTrue(ItemSkinParticleSettings.isVanillaModel(model("Nonsense", "thorn:katana")));
        var renderer = model("EpicFight", "thorn:katana");
        // A tag without the skin entry leaves the EpicFight choice that was already read.
        ItemSkinParticleSettings.read(renderer, new CompoundTag());
        assertTrue(ItemSkinParticleSettings.isEnabled(renderer));
    }

    /**
     * Creates any missing parent folders before writing the text.
     */
    private static void write(Path dir, String path, String text) throws IOException {
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), text);
    }

    @Test
    void reloadCachesTheGoodSkinsWithTheirMeshes(@TempDir Path pack) throws IOException {
        // Each file under item_skins becomes a skin id made of its namespace and its path without
        // .json, so sub/anim.json becomes av:sub/anim.
        String skins = "assets/av/item_skins/";
        // main.json has both mesh keys and gets its mesh from mesh_main (av:tri, not av:none);
        // off.json has only mesh_off and still gets av:tri; texture_l becomes the light texture.
        write(pack, skins + "main.json", "{renderer:'epic_fight_avalon:mesh_item',mesh_main:'av:tri',mesh_off:'av:none',texture:'av:a.png',texture_l:'av:l.png'}");
        write(pack, skins + "off.json", "{renderer:'epic_fight_avalon:mesh_item',mesh_off:'av:tri',texture:'av:o.png'}");
        write(pack, skins + "sub/anim.json", "{renderer:'epic_fight_avalon:animation_item',mesh:'av:tri',texture:'av:n.png'}");
        write(pack, skins + "change.json", "{renderer:'epic_fight_avalon:change_mesh_item',mesh:'av:tri',texture:'av:c.png'}");
        // The next three must not be cached: an unknown renderer type, a skin with no texture, and
        // cut-off JSON.
        write(pack, skins + "unknown.json", "{renderer:'other:item',mesh:'av:tri',texture:'av:c.png'}");
        write(pack, skins + "untextured.json", "{renderer:'epic_fight_avalon:animation_item',mesh:'av:tri'}");
        write(pack, skins + "broken.json", "{renderer:");
        // Mesh indices come in triples whose first entry is the position index, so this triangle
        // is positions 0, 1, 2, read back as [0,1,2].
        write(pack, "assets/av/animmodels/tri.json", "{vertices:{positions:{array:[0,0,0,1,0,0,0,1,0]},indices:{array:[0,0,0,1,0,0,2,0,0]}}}");
        var log = new ByteArrayOutputStream();
        var err = System.err;
        // Standard error is captured to check which skipped skins are logged; the finally block
        // restores it even if the reload throws.
        System.setErr(new PrintStream(log, true));
        try {
            ClientStart.reload(pack);
        } finally {
            System.setErr(err);
        }
        var main = ItemSkinResourceCache.INSTANCE.get(ResourceLocation.m_135820_("av:main"));
        assertEquals(ResourceLocation.m_135820_("av:l.png"), main.textureLight());
        assertArrayEquals(new int[]{0, 1, 2}, main.mesh().get().parts.get("indices"));
        assertEquals(ResourceLocation.m_135820_("av:tri"), ItemSkinResourceCache.INSTANCE.get(ResourceLocation.m_135820_("av:off")).meshId());
        var anim = ItemSkinResourceCache.INSTANCE.get(ResourceLocation.m_135820_("av:sub/anim"));
        // anim.json has no texture_l, so its light texture is null.
        assertNull(anim.textureLight());
        assertEquals(ResourceLocation.m_135820_("av:c.png"), ItemSkinResourceCache.INSTANCE.get(ResourceLocation.m_135820_("av:change")).texture());
        for (String skipped : new String[]{"av:unknown", "av:untextured", "av:broken"}) {
            assertNull(ItemSkinResourceCache.INSTANCE.get(ResourceLocation.m_135820_(skipped)));
        }
        // The untextured skin is reported by id and the broken file by name, while the unknown
        // renderer is skipped without a log line.
        assertTrue(log.toString().contains("av:untextured") && log.toString().contains("broken.json"));
        assertFalse(log.toString().contains("unknown"));
    }

    @Test
    void epicFightParticleDrawsTheCachedMesh() {
        // Reloading first means the cache holds thorn:katana whatever order the tests run in.
        ClientStart.reload(Path.of("samples/pack"));
        var config = config("EpicFight", "thorn:katana");
        var particle = new TileParticle(config, new ParticleEmitter());
        particle.position.set(1, 2, 3);
        particle.rotation.set(0, (float) Math.PI / 2, 0);
        particle.size.set(2);
        particle.color.set(1, 0.5f, 0.25f, 1);
        particle.light = 0x00F00070;
        var buffer = new BufferBuilder();
        particle.renderInternal(buffer, new Camera(new Vec3(1, 0, 0)), 0);

        var mesh = ItemSkinResourceCache.INSTANCE.get(KATANA).mesh().get();
        int[] corners = mesh.parts.get("blade");
        // There is one vertex per corner index of the blade part, because the batch is drawn as
        // plain triangles.
        assertEquals(corners.length, buffer.vertices.size());
        for (int i = 0; i < corners.length; i++) {
            // Each corner is scaled by size 2, turned π/2 about Y, then moved by the particle
            // position minus the camera: (1,2,3) - (1,0,0) = (0,2,3).
            var expected = mesh.position(corners[i]).mul(2).rotate(new Quaternionf().rotateY((float) Math.PI / 2)).add(0, 2, 3);
            var vertex = buffer.vertices.get(i);
            assertEquals(0, expected.distance(new Vector3f((float) vertex.x, (float) vertex.y, (float) vertex.z)), 1e-5);
            // Color channels are scaled by 255 and truncated: 0.5 gives 127 and 0.25 gives 63.
            assertArrayEquals(new int[]{255, 127, 63, 255}, vertex.color);
            // Light 0x00F00070 splits into its low half 0x70 and its high half 0xF0; the overlay
            // stays (0, 10).
            assertArrayEquals(new int[]{0x70, 0xF0, 0, 10}, new int[]{vertex.lightU, vertex.lightV, vertex.overlayU, vertex.overlayV});
        }

        var vanilla = new BufferBuilder();
        new TileParticle(config("Vanilla", "thorn:katana"), new ParticleEmitter()).renderInternal(vanilla, new Camera(new Vec3(0, 0, 0)), 0);
        // The Vanilla backend draws a single four-vertex quad.
        assertEquals(4, vanilla.vertices.size());
        var uncached = new BufferBuilder();
        new TileParticle(config("EpicFight", "thorn:missing"), new ParticleEmitter()).renderInternal(uncached, new Camera(new Vec3(0, 0, 0)), 0);
        // An EpicFight skin missing from the cache draws nothing.
        assertTrue(uncached.vertices.isEmpty());
    }

    @Test
    void renderTypeSetsUpEpicFightBatchesOnly() {
        ClientStart.reload(Path.of("samples/pack"));
        // An EpicFight batch binds its own shader and the skin's texture, begins TRIANGLES in
        // DefaultVertexFormat.f_85812_, is not parallel, and resets the shader color to white on
        // release. The vanilla type keeps the particle shader, the atlas, quads and parallel
        // drawing, and leaves the color alone.
        var type = config("EpicFight", "thorn:katana").particleRenderType;
        type.prepareStatus();
        assertEquals(GameRenderer.m_172664_(), RenderSystem.getShader());
        assertEquals(ResourceLocation.m_135820_("thorn:textures/item/katana.png"), RenderSystem.getShaderTexture(0));
        var buffer = new BufferBuilder();
        type.begin(buffer);
        assertEquals(VertexFormat.Mode.TRIANGLES, buffer.mode);
        assertEquals(DefaultVertexFormat.f_85812_, buffer.format);
        assertFalse(type.isParallel());
        // The color is set to half before release so that a reset can be seen.
        RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 0.5f);
        type.releaseStatus();
        assertArrayEquals(new float[]{1, 1, 1, 1}, RenderSystem.getShaderColor());

        var vanilla = config("Vanilla", "thorn:katana").particleRenderType;
        vanilla.prepareStatus();
        assertEquals(GameRenderer.getParticleShader(), RenderSystem.getShader());
        assertEquals(ParticleConfig.PARTICLE_ATLAS, RenderSystem.getShaderTexture(0));
        vanilla.begin(buffer);
        assertEquals(VertexFormat.Mode.QUADS, buffer.mode);
        assertTrue(vanilla.isParallel());
        RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 0.5f);
        vanilla.releaseStatus();
        assertArrayEquals(new float[]{0.5f, 0.5f, 0.5f, 0.5f}, RenderSystem.getShaderColor());
    }

    @Test
    void localVanillaModelRotationAddsTheEmitterRotation() {
        var emitter = new ParticleEmitter();
        emitter.transform.rotation.rotateY((float) Math.PI / 2);
        var local = config("Vanilla", "");
        local.simulationSpace = ParticleConfig.Space.Local;
        // In Local space the vanilla model's rotation gains the emitter's π/2 about Y; the 1e-3
        // tolerance allows for float error.
        var rotation = new TileParticle(local, emitter).getRealRotation(0);
        assertEquals(0, rotation.distance(0, (float) Math.PI / 2, 0), 1e-3);
        // In World space the emitter rotation is not added.
        assertEquals(new Vector3f(), new TileParticle(config("Vanilla", ""), emitter).getRealRotation(0));
        var epicFight = config("EpicFight", "thorn:katana");
        epicFight.simulationSpace = ParticleConfig.Space.Local;
        // An EpicFight skin gets no emitter rotation, even in Local space.
        assertEquals(new Vector3f(), new TileParticle(epicFight, emitter).getRealRotation(0));
    }
}
