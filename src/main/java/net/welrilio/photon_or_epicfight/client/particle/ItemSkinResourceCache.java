/*
 * Loads item skin JSON files from resources and keeps a lookup from skin ID to the mesh and
 * textures each one names. The prepare step parses every item_skins JSON file into records without
 * meshes. The apply step then attaches a skinned mesh to each record and swaps the finished map in
 * at once. Readers calling get see either the old map or the new one, never a half-built one.
 */
package net.welrilio.photon_or_epicfight.client.particle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;

public final class ItemSkinResourceCache
        extends SimplePreparableReloadListener<Map<ResourceLocation, ItemSkinResourceCache.ParsedItemSkin>> {
    public static final ItemSkinResourceCache INSTANCE = new ItemSkinResourceCache();

    private static final Logger LOGGER = LoggerFactory.getLogger("PhotonEpicFightItemSkin");

    /**
     * Replaced whole rather than mutated, so get reads it without locking. It stays empty until
     * the first apply.
     */
    private volatile Map<ResourceLocation, ParsedItemSkin> entries = Map.of();

    private ItemSkinResourceCache() {
    }

    @Override
    protected Map<ResourceLocation, ParsedItemSkin> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        var buffered = new HashMap<ResourceLocation, ParsedItemSkin>();
        // Each file is parsed on its own, so one bad file is logged and skipped without stopping
        // the rest.
        manager.m_214159_("item_skins", resource -> resource.m_135815_().endsWith(".json")).forEach((location, resource) -> {
            var id = toItemSkinId(location);
            try (var reader = resource.m_215508_()) {
                var json = JsonParser.parseReader(reader).getAsJsonObject();
                var parsed = parse(id, json);
                if (parsed != null) {
                    buffered.put(id, parsed);
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("无法解析 item_skin {}", location, e);
            }
        });
        return buffered;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, ParsedItemSkin> prepared, ResourceManager manager, ProfilerFiller profiler) {
        var applied = new HashMap<ResourceLocation, ParsedItemSkin>();
        // Each record gains a mesh accessor from Meshes.getOrCreate, using a loader that builds
        // SkinnedMesh instances.
        prepared.forEach((id, parsed) -> applied.put(id, parsed.withMesh(
                Meshes.getOrCreate(parsed.meshId(), loader -> loader.loadSkinnedMesh(
                        (name, vertices, parent, part) -> new SkinnedMesh(name, vertices, (SkinnedMesh) parent, part)
                ))
        )));
        // An immutable copy is published through the volatile field, so the new entries appear to
        // readers in one step.
        entries = Map.copyOf(applied);
        LOGGER.info("已缓存 {} 个可用于 Photon 的 EpicFight/Avalon item_skin", entries.size());
    }

    /**
     * Returns null for unknown IDs, and for every ID before the first apply.
     */
    public ParsedItemSkin get(ResourceLocation id) {
        return entries.get(id);
    }

    /**
     * Strips the folder prefix and the .json suffix, so thorn:item_skins/katana.json becomes
     * thorn:katana.
     */
    private static ResourceLocation toItemSkinId(ResourceLocation location) {
        var path = location.m_135815_();
        return ResourceLocation.fromNamespaceAndPath(
                location.m_135827_(),
                path.substring("item_skins/".length(), path.length() - ".json".length())
        );
    }

    /**
     * The renderer field decides the mesh key. mesh_item uses mesh_main, falling back to mesh_off.
     * animation_item and change_mesh_item use mesh. Any other renderer returns null without a
     * warning. A texture is required, texture_l is optional, and the mesh stays null until apply.
     */
    private static ParsedItemSkin parse(ResourceLocation id, JsonObject json) {
        var renderer = string(json, "renderer");
        ResourceLocation mesh;
        if ("epic_fight_avalon:mesh_item".equals(renderer)) {
            mesh = resource(json, "mesh_main");
            if (mesh == null) {
                mesh = resource(json, "mesh_off");
            }
        } else if ("epic_fight_avalon:animation_item".equals(renderer) || "epic_fight_avalon:change_mesh_item".equals(renderer)) {
            mesh = resource(json, "mesh");
        } else {
            return null;
        }
        var texture = resource(json, "texture");
        if (mesh == null || texture == null) {
            LOGGER.warn("忽略缺少 mesh/texture 的 item_skin {}", id);
            return null;
        }
        return new ParsedItemSkin(id, mesh, texture, resource(json, "texture_l"), null);
    }

    private static String string(JsonObject json, String key) {
        var element = json.get(key);
        // Only primitive values count; objects, arrays, JSON nulls and missing keys give null.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static ResourceLocation resource(JsonObject json, String key) {
        var text = string(json, key);
        return text == null ? null : ResourceLocation.m_135820_(text);
    }

    public record ParsedItemSkin(ResourceLocation id, ResourceLocation meshId, ResourceLocation texture,
                                 ResourceLocation textureLight, AssetAccessor<SkinnedMesh> mesh) {
        private ParsedItemSkin withMesh(AssetAccessor<SkinnedMesh> accessor) {
            return new ParsedItemSkin(id, meshId, texture, textureLight, accessor);
        }
    }
}
