/*
 * Extends the MeshData editor so that, once MeshData.buildConfigurator has filled its group, the
 * EpicFight mesh importer controls are appended to that same group.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.MeshData;

import net.welrilio.photon_or_epicfight.editor.EpicFightMeshImportConfigurator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the EpicFight mesh importer to the MeshData editor configurator.
 */
@Mixin(value = MeshData.class, remap = false)
public class MixinMeshDataConfigurator {
    @Inject(method = "buildConfigurator", at = @At("TAIL"))
    private void photon$addEpicFightImporter(ConfiguratorGroup father, CallbackInfo ci) {
        // Injecting at TAIL places the importer after every control the base method adds; the cast
        // through Object is how the mixin reaches the MeshData instance.
        EpicFightMeshImportConfigurator.append((MeshData) (Object) this, father);
    }
}
