/*
 * Drives the model renderer's editor as a user would, pressing the pick button and then choosing a
 * file, and checks the model location it yields.
 */
package net.welrilio.photon_or_epicfight.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowdragmc.lowdraglib.client.renderer.impl.IModelRenderer;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ButtonConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;

import java.io.File;

import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelPickerTest {
    @TempDir
    File workspace;

    private ResourceLocation pick(String path) {
        var renderer = new IModelRenderer();
        renderer.modelsRoot = new File(workspace, "mymod/models");
        var father = new ConfiguratorGroup("model", false);
        renderer.buildConfigurator(father);
        ((ButtonConfigurator) father.getConfigurators().get(2)).press();
        renderer.pickFile(new File(workspace, path));
        return renderer.modelLocation;
    }

    @Test
    void pickedModelBecomesItsResourceLocation() {
        assertEquals(ResourceLocation.m_135820_("mymod:block/stone"), pick("mymod/models/block/stone.json"));
    }

    @Test
    void filesOutsideTheFolderOrNotJsonGiveTheMissingModel() {
        // A sibling folder sharing the name prefix, a .. step back out of the folder, and a
        // non-JSON file each give the missing model.
        for (String path : new String[]{"mymod/models2/stone.json", "mymod/models/../stone.json", "mymod/models/block/stone.png"}) {
            assertEquals(ModelBakery.f_119230_, pick(path), path);
        }
    }
}
