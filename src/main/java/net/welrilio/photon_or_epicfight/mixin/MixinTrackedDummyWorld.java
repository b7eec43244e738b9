/*
 * Wraps each entity tick in TrackedDummyWorld.tickWorld and branches on whether the entity's id is
 * a key of PhotonPatchStore.PATCHES. The only shared state this hook reads is that map and the
 * IS_PLAYING flag.
 */
package net.welrilio.photon_or_epicfight.mixin;

import com.lowdragmc.lowdraglib.utils.TrackedDummyWorld;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.welrilio.photon_or_epicfight.store.PhotonPatchStore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = TrackedDummyWorld.class, remap = false)
public class MixinTrackedDummyWorld {
    @Redirect(method = "tickWorld", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;tick()V", remap = true))
    private void photon$freezeCloneTick(Entity entity) {
        // Patched entities only get a base tick and are pinned in place unless playing; others tick normally.
        if (PhotonPatchStore.PATCHES.containsKey(entity.m_19879_())) {
            // Each base tick is preceded by one step of the tick counter, and while playing a
            // second round follows, so a playing patched entity advances two counts per world
            // tick.
            entity.f_19797_ += 1;
            entity.m_146867_();

            if (PhotonPatchStore.IS_PLAYING) {
                entity.f_19797_ += 1;
                entity.m_146867_();
            } else {
                // When not playing, the entity is put back at (0.5, 1.0, 0.5) with no motion, and
                // yaw, pitch and their previous values are zeroed, so it stays at one spot facing
                // one way.
                entity.m_6034_(0.5, 1.0, 0.5);
                entity.m_20334_(0, 0, 0);
                entity.m_146922_(0.0F);
                entity.m_146926_(0.0F);
                entity.f_19859_ = 0.0F;
                entity.f_19860_ = 0.0F;

                // Living entities also have four more rotation fields, which are zeroed as well.
                if (entity instanceof LivingEntity livingEntity) {
                    livingEntity.f_20883_ = 0.0F;
                    livingEntity.f_20884_ = 0.0F;
                    livingEntity.f_20885_ = 0.0F;
                    livingEntity.f_20886_ = 0.0F;
                }
            }
        } else {
            entity.m_8119_();
        }
    }
}
