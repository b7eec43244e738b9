package net.welrilio.photon_or_epicfight;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The start: does what Forge and Minecraft do at client start, with the resource pack folder given
 * as the first argument (run with the stand-in host's agent).
 */
public final class ClientStart {
    private static List<PreparableReloadListener> listeners;

    private ClientStart() {
    }

    public static void main(String[] args) {
        reload(Path.of(args.length > 0 ? args[0] : "samples/pack"));
        for (int i = 0; i < 3; i++) {
            tick();
        }
    }

    /** Constructs the mod once and returns the reload listeners it registered. */
    public static synchronized List<PreparableReloadListener> load() {
        if (listeners == null) {
            new PhotonOrEpicFight();
            var event = new RegisterClientReloadListenersEvent();
            FMLJavaModLoadingContext.get().getModEventBus().post(event);
            listeners = event.getListeners();
        }
        return listeners;
    }

    public static void reload(Path pack) {
        var manager = new ResourceManager(pack);
        Minecraft.m_91087_().setResourceManager(manager);
        load().forEach(listener -> listener.reload(manager));
    }

    public static void tick() {
        load();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
