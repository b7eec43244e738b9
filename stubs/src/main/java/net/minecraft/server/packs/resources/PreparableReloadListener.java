// Stand-in for Minecraft's PreparableReloadListener: something reloaded with the client's resources.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Runs the whole reload against the manager; the host calls it at start. */
    void reload(ResourceManager manager);
}
