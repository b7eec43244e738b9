/*
 * Adds item-skin settings to RendererSetting.Particle, both in the editor and in NBT. In the
 * editor, the per-mode callback passed to the mode selector is wrapped so that, after the original
 * controls are built, Model mode also gets the item-skin controls. Loading and saving call
 * ItemSkinParticleSettings after the base methods, so its fields sit in the same tag as the
 * renderer's own data.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorSelectorConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.data.RendererSetting;

import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.welrilio.photon_or_epicfight.client.particle.ItemSkinParticleSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RendererSetting.Particle.class, remap = false)
public class MixinRendererSettingParticle {
    /**
     * Index 8 is the ninth and last constructor argument, the BiConsumer that builds the controls
     * for the chosen mode.
     */
    @ModifyArg(method = "buildConfigurator",
            at = @At(value = "INVOKE",
                    target = "Lcom/lowdragmc/lowdraglib/gui/editor/configurator/ConfiguratorSelectorConfigurator;<init>(Ljava/lang/String;ZLjava/util/function/Supplier;Ljava/util/function/Consumer;Ljava/lang/Object;ZLjava/util/List;Ljava/util/function/Function;Ljava/util/function/BiConsumer;)V"),
            index = 8)
    private BiConsumer<RendererSetting.Particle.Mode, ConfiguratorSelectorConfigurator<RendererSetting.Particle.Mode>> photon$appendItemSkinBackend(
            BiConsumer<RendererSetting.Particle.Mode, ConfiguratorSelectorConfigurator<RendererSetting.Particle.Mode>> original) {
        RendererSetting.Particle renderer = (RendererSetting.Particle) (Object) this;
        return (mode, container) -> {
            // The original callback runs first, so the item-skin controls always come after the
            // stock Model controls in the container.
            original.accept(mode, container);
            if (mode == RendererSetting.Particle.Mode.Model) {
                ItemSkinParticleSettings.appendConfigurator(renderer, container);
            }
        };
    }

    @Inject(method = "deserializeNBT", at = @At("TAIL"))
    private void photon$readItemSkinBackend(CompoundTag tag, CallbackInfo ci) {
        ItemSkinParticleSettings.read((RendererSetting.Particle) (Object) this, tag);
    }

    @Inject(method = "serializeNBT", at = @At("RETURN"))
    private void photon$writeItemSkinBackend(CallbackInfoReturnable<CompoundTag> cir) {
        // At RETURN the tag is already filled, so write adds to the same compound that the caller
        // receives.
        ItemSkinParticleSettings.write((RendererSetting.Particle) (Object) this, cir.getReturnValue());
    }
}
