/*
 * Covers importing an EpicFight animmodels JSON into a Photon MeshData shape. The import runs both
 * through the panel the mesh editor gains and through EpicFightMeshImporter.convert directly.
 * Equal positions are merged, each edge is counted once per vertex pair, and a failed import
 * leaves the mesh as it was.
 */
package net.welrilio.photon_or_epicfight.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ButtonConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.MeshData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeshImportTest {
    // A unit square in two triangles; position 4 is position 0 written with -0.0.
    private static final String SQUARE = "{vertices:{positions:{array:[0,0,0, 1,0,0, 1,1,0, 0,1,0, -0.0,0,0]},"
            + "indices:{array:[0,0,0, 1,0,0, 2,0,0, 4,0,0, 2,0,0, 3,0,0]}}}";

    /**
     * The import panel is the last entry in the mesh editor group.
     */
    private static ConfiguratorGroup panel(MeshData mesh) {
        var father = new ConfiguratorGroup("mesh", false);
        mesh.buildConfigurator(father);
        return (ConfiguratorGroup) father.getConfigurators().get(father.getConfigurators().size() - 1);
    }

    /**
     * Types an id into the panel's text field, presses its import button and returns the button's
     * label, which reports the outcome.
     */
    private static String importAs(MeshData mesh, String id) {
        var panel = panel(mesh);
        ((StringConfigurator) panel.getConfigurators().get(0)).type(id);
        var button = (ButtonConfigurator) panel.getConfigurators().get(1);
        button.press();
        return button.getLabel();
    }

    @Test
    void importerPanelFillsTheMeshInPlace(@TempDir Path pack) throws IOException {
        Files.createDirectories(pack.resolve("assets/mymod/animmodels/shape"));
        Files.writeString(pack.resolve("assets/mymod/animmodels/shape/cube.json"), SQUARE);
        Minecraft.m_91087_().setResourceManager(new ResourceManager(pack));
        var mesh = new MeshData();
        mesh.meshName = "mine";
        var panel = panel(mesh);
        assertEquals("EpicFight Mesh 导入", panel.getName());
        assertEquals("epicfight:entity/biped", ((StringConfigurator) panel.getConfigurators().get(0)).getValue());

        // Surrounding spaces are dropped and a short id resolves under animmodels with .json
        // added. Position 4 (-0.0,0,0) merges with position 0, leaving 4 vertices, and triangles
        // 0-1-2 and 0-2-3 share edge 0-2, leaving 5 edges.
        assertEquals("导入成功：4 顶点 / 5 边 / 2 三角面（点击可重新导入）", importAs(mesh, " mymod:shape/cube "));
        assertEquals("mine", mesh.meshName);
        // Position 2, (1,1,0), comes out as (1,0,-1).
        assertEquals(new Vector3f(1, 0, -1), mesh.vertices.get(2));
        // The four unit sides plus the √2 diagonal give the length, and the two triangles give
        // area 0.5 each.
        assertEquals(4 + (float) Math.sqrt(2), mesh.sumLength, 1e-5);
        assertEquals(1, mesh.sumArea, 1e-5);
        // A rebuilt panel shows the last imported id and the success label, so both stay with the
        // mesh.
        assertEquals("mymod:shape/cube", ((StringConfigurator) panel(mesh).getConfigurators().get(0)).getValue());
        assertTrue(((ButtonConfigurator) panel(mesh).getConfigurators().get(1)).getLabel().startsWith("导入成功"));

        var full = new MeshData();
        // A full path that includes animmodels and .json is accepted too.
        importAs(full, "mymod:animmodels/shape/cube.json");
        assertEquals(2, full.triangles.size());
        // A malformed id and a missing file both fail and leave the earlier two triangles in
        // place.
        for (String bad : new String[]{"Bad Id!", "mymod:shape/none"}) {
            assertTrue(importAs(mesh, bad).startsWith("导入失败"));
            assertEquals(2, mesh.triangles.size());
        }
    }

    private static MeshData convert(String json) throws EpicFightMeshImporter.ImportException {
        return EpicFightMeshImporter.convert(JsonParser.parseString(json), "t");
    }

    @Test
    void badJsonIsRefused() {
        // In order: a position count not a multiple of three, no positions, a NaN coordinate, an
        // index list too short for a triangle, an index past the only position, an empty index
        // list, a missing indices object, and a root that is not an object.
        String[] bad = {
            "{vertices:{positions:{array:[0,0]},indices:{array:[0,0,0,0,0,0,0,0,0]}}}",
            "{vertices:{positions:{array:[]},indices:{array:[]}}}",
            "{vertices:{positions:{array:[NaN,0,0]},indices:{array:[0,0,0,0,0,0,0,0,0]}}}",
            "{vertices:{positions:{array:[0,0,0]},indices:{array:[0,0,0]}}}",
            "{vertices:{positions:{array:[0,0,0]},indices:{array:[0,0,0,1,0,0,0,0,0]}}}",
            "{vertices:{positions:{array:[0,0,0]},indices:{array:[]}}}",
            "{vertices:{positions:{array:[0,0,0]}}}",
            "[]",
        };
        for (String json : bad) {
            assertThrows(EpicFightMeshImporter.ImportException.class, () -> convert(json), json);
        }
    }

    @Test
    void conversionRules() throws EpicFightMeshImporter.ImportException {
        var square = convert(SQUARE);
        assertEquals(4, square.vertices.size());
        assertEquals(5, square.edges.size());
        // The triangle from part a is used rather than indices. Its corners 0, 3, 1 become 0, 0, 1
        // once position 3 merges with 0, giving one triangle with a single edge of length 1, where
        // indices would give three edges.
        var partsFirst = convert("{vertices:{positions:{array:[0,0,0, 1,0,0, 0,1,0, 0,0,0]},"
                + "parts:{a:{array:[0,0,0, 3,0,0, 1,0,0]}},indices:{array:[0,0,0, 1,0,0, 2,0,0]}}}");
        assertEquals(1, partsFirst.triangles.size());
        assertEquals(1, partsFirst.edges.size());
        assertEquals(1, partsFirst.sumLength, 1e-6);
    }
}
