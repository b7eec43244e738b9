/*
 * Adds an EpicFight mesh import panel to a Photon mesh editor group: a text field for a resource
 * id and a button that loads the mesh through EpicFightMeshImporter and copies it into the edited
 * MeshData. The typed id and the button label live in an ImportUiState kept per MeshData, so
 * reopening the editor for the same mesh shows the last id and result. Pressing the button parses
 * the id, imports, and reports either the counts or the failure message on the button itself.
 */
package net.welrilio.photon_or_epicfight.editor;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ButtonConfigurator;
import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.MeshData;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EpicFightMeshImportConfigurator {
    private static final Logger LOGGER = LoggerFactory.getLogger("PhotonEpicFightMeshImporter");
    /**
     * Weak keys let an entry go once its MeshData is no longer reachable elsewhere, and the
     * synchronized wrapper also guards computeIfAbsent.
     */
    private static final Map<MeshData, ImportUiState> UI_STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private EpicFightMeshImportConfigurator() {
    }

    public static void append(MeshData target, ConfiguratorGroup father) {
        ImportUiState state = UI_STATES.computeIfAbsent(target, ignored -> new ImportUiState());

        ConfiguratorGroup importer = new ConfiguratorGroup("EpicFight Mesh 导入", false);
        // The setter trims the text, so surrounding spaces never reach parsing.
        StringConfigurator resourceInput = new StringConfigurator("资源 ID",
                () -> state.resourceId,
                value -> state.resourceId = value.trim(),
                state.resourceId,
                true);
        resourceInput.setResourceLocation(true);

        ButtonConfigurator importButton = new ButtonConfigurator(
                () -> state.status,
                () -> importMesh(target, state));
        importButton.setTips("输入 modid:path，将读取 assets/<modid>/animmodels/<path>.json；"
                + "也接受完整 animmodels/...json 路径。");

        importer.addConfigurators(resourceInput, importButton);
        father.addConfigurators(importer);
    }

    private static void importMesh(MeshData target, ImportUiState state) {
        // A null result means the id text is unusable; the status and the log report it and target
        // is left untouched.
        ResourceLocation input = ResourceLocation.m_135820_(state.resourceId);
        if (input == null) {
            state.status = "导入失败：资源 ID 无效";
            LOGGER.error("EpicFight Mesh 导入失败，资源 ID 无效: {}", state.resourceId);
            return;
        }

        try {
            MeshData imported = EpicFightMeshImporter.importResource(input);
            // The imported data carries the id text as its name, so target's own name is saved
            // before the NBT copy and put back after it.
            String resourceName = target.meshName;
            target.deserializeNBT(imported.serializeNBT());
            target.meshName = resourceName;
            state.status = "导入成功：" + target.vertices.size() + " 顶点 / "
                    + target.edges.size() + " 边 / "
                    + target.triangles.size() + " 三角面（点击可重新导入）";
            LOGGER.info("已将 EpicFight Mesh {} 导入 Photon MeshData: {} 顶点, {} 边, {} 三角面",
                    EpicFightMeshImporter.resolveLocation(input),
                    target.vertices.size(), target.edges.size(), target.triangles.size());
        } catch (EpicFightMeshImporter.ImportException e) {
            state.status = "导入失败：" + e.getMessage();
            LOGGER.error("EpicFight Mesh {} 导入失败: {}", EpicFightMeshImporter.resolveLocation(input), e.getMessage());
        } catch (RuntimeException e) {
            state.status = "导入失败：" + e.getMessage();
            LOGGER.error("EpicFight Mesh {} 导入发生意外错误", EpicFightMeshImporter.resolveLocation(input), e);
        }
    }

    /**
     * Defaults shown before anything is typed or imported; status doubles as the button label.
     */
    private static final class ImportUiState {
        private String resourceId = "epicfight:entity/biped";
        private String status = "导入 EpicFight Mesh";
    }
}
