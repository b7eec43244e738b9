// Stand-in for Minecraft's client: the instance, its resource manager and the local player.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    /**
     * Reads ./assets from the working folder, not Minecraft's loaded resource packs.
     */
    private ResourceManager resourceManager = new ResourceManager(Path.of("."));

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }
}
