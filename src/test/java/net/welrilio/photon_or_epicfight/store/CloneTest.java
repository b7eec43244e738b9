/*
 * Checks how PhotonPatchStore drives the editor clone. An entity with a patch is pinned in place
 * while IS_PLAYING is false and ticked twice per world tick while it is true. The client tick
 * copies the local player's equipment and two values onto the clone, but not when CLONE_ID is
 * unset or unpatched, the clone is a plain LivingEntity, or no local player exists.
 */
package net.welrilio.photon_or_epicfight.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowdragmc.lowdraglib.utils.TrackedDummyWorld;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.welrilio.photon_or_epicfight.ClientStart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

class CloneTest {
    @AfterEach
    void reset() {
        PhotonPatchStore.PATCHES.clear();
        PhotonPatchStore.CLONE_ID = -1;
        PhotonPatchStore.IS_PLAYING = false;
        Minecraft.m_91087_().f_91074_ = null;
    }

    /**
     * An entity at (5,6,7) moving +1 in x with nonzero rotations, so pinning shows up as changed
     * values.
     */
    private static LivingEntity moving(int id) {
        var entity = new LivingEntity(id);
        entity.m_6034_(5, 6, 7);
        entity.m_20334_(1, 0, 0);
        entity.m_146922_(30);
        entity.f_20885_ = 40;
        entity.m_146867_();
        return entity;
    }

    @Test
    void patchedEntitiesArePinnedOrTickedTwice() {
        var clone = moving(1);
        var other = moving(2);
        PhotonPatchStore.PATCHES.put(1, new EntityPatch<>(clone));
        var world = new TrackedDummyWorld();
        world.addFreshEntity(clone);
        world.addFreshEntity(other);
        world.tickWorld();
        // While not playing, one tick moves the patched clone to (0.5,1,0.5) with zero horizontal
        // motion and every rotation zero, while the unpatched entity moves from 5 to 6.
        assertEquals(List.of(0.5, 1.0, 0.5, 0.0, 0.0), List.of(clone.position().f_82479_, clone.position().f_82480_,
                clone.position().f_82481_, clone.getDeltaMovement().f_82479_, clone.getDeltaMovement().f_82481_));
        assertEquals(List.of(0f, 0f, 0f, 0f, 0f), List.of(clone.getYRot(), clone.f_19859_, clone.f_19860_, clone.f_20885_, clone.f_20883_));
        assertEquals(1, clone.f_19797_);
        assertEquals(6, other.position().f_82479_);

        // While playing, the clone's f_19797_ goes from 1 to 3 in one world tick and, its motion
        // already zeroed, it stays at x = 3; the other entity moves from 6 to 7.
        PhotonPatchStore.IS_PLAYING = true;
        clone.m_6034_(3, 3, 3);
        world.tickWorld();
        assertEquals(3, clone.f_19797_);
        assertEquals(3, clone.position().f_82479_);
        assertEquals(7, other.position().f_82479_);
    }

    /**
     * The patch is always stored under 11 while CLONE_ID varies, so an id with no patch can be
     * tested; ClientStart.tick posts START then END, and END does the copy.
     */
    private static LivingEntity afterTick(int cloneId, LivingEntity clone, boolean withPlayer) {
        var player = new LocalPlayer(10);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack("thorn:katana", 1));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack("minecraft:iron_helmet", 1));
        player.m_21153_(7);
        player.m_7911_(4);
        Minecraft.m_91087_().f_91074_ = withPlayer ? player : null;
        PhotonPatchStore.PATCHES.put(11, new EntityPatch<>(clone));
        PhotonPatchStore.CLONE_ID = cloneId;
        ClientStart.tick();
        return clone;
    }

    @Test
    void clientTickMirrorsThePlayerOntoTheClone() {
        var clone = afterTick(11, new RemotePlayer(11), true);
        assertEquals(new ItemStack("thorn:katana", 1), clone.m_6844_(EquipmentSlot.MAINHAND));
        assertEquals(new ItemStack("minecraft:iron_helmet", 1), clone.m_6844_(EquipmentSlot.HEAD));
        assertEquals(ItemStack.EMPTY, clone.m_6844_(EquipmentSlot.OFFHAND));
        // The offhand stays empty because the player holds nothing there; 7 and 4 are copied.
        assertEquals(List.of(7f, 4f), List.of(clone.m_21223_(), clone.m_6103_()));
    }

    @Test
    void nothingIsMirroredWithoutAClone() {
        // No CLONE_ID, an id with no patch, a clone that is not a player, and no local player each
        // leave the clone's empty hand and its starting 20 and 0.
        for (var clone : List.of(afterTick(-1, new RemotePlayer(11), true), afterTick(12, new RemotePlayer(11), true),
                afterTick(11, new LivingEntity(11), true), afterTick(11, new RemotePlayer(11), false))) {
            assertEquals(ItemStack.EMPTY, clone.m_6844_(EquipmentSlot.MAINHAND));
            assertEquals(List.of(20f, 0f), List.of(clone.m_21223_(), clone.m_6103_()));
        }
    }
}
