/*
 * Hooks the mod into the client when Forge constructs it. The item-skin cache joins the client
 * resource reload through the mod event bus. At the end of each client tick, PhotonSyncHelper
 * copies the player onto the editor clone. The two listeners share no state here.
 */
package net.welrilio.photon_or_epicfight;

import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.welrilio.photon_or_epicfight.client.particle.ItemSkinResourceCache;
import net.welrilio.photon_or_epicfight.store.PhotonSyncHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PhotonOrEpicFight.MOD_ID)
public final class PhotonOrEpicFight {
    public static final String MOD_ID = "photon_or_epicfight";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public PhotonOrEpicFight() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                RegisterClientReloadListenersEvent.class,
                event -> event.registerReloadListener(ItemSkinResourceCache.INSTANCE));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, event -> {
            // Only the END phase syncs and START passes through, so the sync runs once per tick.
            if (event.phase == TickEvent.Phase.END) {
                PhotonSyncHelper.syncCloneToPlayer();
            }
        });
        LOGGER.info("Photon EpicFight 扩展已加载");
    }
}
