/*
 * Copies the local player's equipment in each slot and two health-related values onto the clone
 * entity stored in PhotonPatchStore under CLONE_ID, and returns quietly unless every lookup
 * succeeds.
 */
package net.welrilio.photon_or_epicfight.store;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

@OnlyIn(Dist.CLIENT)
public class PhotonSyncHelper {

    // 直接把 Player 的装备/血量信息同步给 Clone Ghost
    public static void syncCloneToPlayer() {
        // A negative CLONE_ID ends the sync before any lookup is made.
        if (PhotonPatchStore.CLONE_ID < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        EntityPatch<?> entry = PhotonPatchStore.PATCHES.get(PhotonPatchStore.CLONE_ID);
        if (entry == null) return;
        Entity entity = entry.getOriginal();
        // Only a RemotePlayer clone receives the equipment and health values, so any other entity
        // type is left untouched.
        if (!(entity instanceof RemotePlayer clone)) return;

        // 装备镜像
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.m_8061_(slot, mc.f_91074_.m_6844_(slot));
        }
        // 血量镜像
        clone.m_21153_(mc.f_91074_.m_21223_());
        clone.m_7911_(mc.f_91074_.m_6103_());
    }
}
