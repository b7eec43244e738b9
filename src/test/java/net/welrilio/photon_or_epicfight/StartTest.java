/*
 * Constructs the mod through ClientStart and checks that its only reload listener is the item-skin
 * cache. It then checks that a fresh MeshData editor group holds the EpicFight import panel as its
 * second entry, which the test takes as proof that the mixins applied.
 */
package net.welrilio.photon_or_epicfight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.MeshData;

import java.util.List;

import net.welrilio.photon_or_epicfight.client.particle.ItemSkinResourceCache;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void modRegistersTheItemSkinCacheAndTheMixinsApply() {
        assertEquals(List.of(ItemSkinResourceCache.INSTANCE), ClientStart.load());
        var group = new ConfiguratorGroup("mesh", false);
        new MeshData().buildConfigurator(group);
        assertEquals("EpicFight Mesh 导入", group.getConfigurators().get(1).getName());
    }
}
