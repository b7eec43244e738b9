/*
 * Swaps the IModelRenderer configurator lambda's call to getModelFromFile for a call to
 * LdlibModelPathResolver, so the file chosen in the model picker and the models root folder are
 * turned into a ResourceLocation by the resolver instead.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.lowdraglib.client.renderer.impl.IModelRenderer;

import java.io.File;

import net.minecraft.resources.ResourceLocation;
import net.welrilio.photon_or_epicfight.compat.LdlibModelPathResolver;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the model picker's file-to-location conversion through {@link LdlibModelPathResolver}.
 */
@Mixin(value = IModelRenderer.class, remap = false)
public abstract class MixinIModelRenderer {
    @Redirect(method = "lambda$buildConfigurator$5", at = @At(value = "INVOKE",
            target = "Lcom/lowdragmc/lowdraglib/client/renderer/impl/IModelRenderer;getModelFromFile(Ljava/io/File;Ljava/io/File;)Lnet/minecraft/resources/ResourceLocation;"))
    private ResourceLocation photon$resolveWindowsModelPath(File modelsRoot, File selected) {
        return LdlibModelPathResolver.resolve(modelsRoot, selected);
    }
}
