// Stand-in for LDLib's IModelRenderer: keeps a model location; its editor sets it by text or by a picked model file.
package com.lowdragmc.lowdraglib.client.renderer.impl;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ButtonConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;

import java.io.File;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;

public class IModelRenderer {
    public ResourceLocation modelLocation = ModelBakery.f_119230_;
    public File modelsRoot = new File("models");
    private Consumer<File> openPicker;

    /** The picked file's callback must stay javac's lambda$buildConfigurator$5 (see javap -p). */
    public void buildConfigurator(ConfiguratorGroup father) {
        father.addConfigurators(
                new StringConfigurator("model", () -> modelLocation.toString(),
                        text -> modelLocation = Objects.requireNonNullElse(ResourceLocation.m_135820_(text), modelLocation), "", true),
                new StringConfigurator("models folder", () -> modelsRoot.getPath(), text -> modelsRoot = new File(text), "models", false),
                new ButtonConfigurator(() -> "选择模型 " + modelsRoot, () -> {
                    File root = modelsRoot;
                    openPicker = file -> modelLocation = getModelFromFile(root, file);
                }));
    }

    /** The user picks a file in the picker that the button opened. */
    public void pickFile(File file) {
        openPicker.accept(file);
    }

    public static ResourceLocation getModelFromFile(File modelsRoot, File file) {
        return Objects.requireNonNullElse(ResourceLocation.m_135820_(file.getName()), ModelBakery.f_119230_);
    }
}
