// Stand-in for Epic Fight's Meshes registry: loads each mesh once and caches it by id.
package yesman.epicfight.api.client.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.asset.JsonAssetLoader;

/**
 * Loads each id once; later calls reuse the cached accessor, ignoring their loader.
 */
public final class Meshes {
    private static final Map<ResourceLocation, AssetAccessor<?>> MESHES = new ConcurrentHashMap<>();

    private Meshes() {
    }

    @SuppressWarnings("unchecked")
    public static <M extends Mesh> AssetAccessor<M> getOrCreate(ResourceLocation id, Function<JsonAssetLoader, M> load) {
        return (AssetAccessor<M>) MESHES.computeIfAbsent(id, key -> {
            M mesh = load.apply(new JsonAssetLoader(key));
            return (AssetAccessor<M>) () -> mesh;
        });
    }
}
