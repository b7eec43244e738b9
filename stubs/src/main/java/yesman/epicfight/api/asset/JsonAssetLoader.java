// Stand-in for Epic Fight's JSON model loader: reads assets/<ns>/animmodels/<path>.json from the client's resources.
package yesman.epicfight.api.asset;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class JsonAssetLoader {
    private final ResourceLocation id;
    private final JsonObject vertices;

    public interface SkinnedMeshConstructor {
        SkinnedMesh invoke(String name, float[] positions, Mesh parent, Map<String, int[]> parts);
    }

    public JsonAssetLoader(ResourceLocation id) {
        this.id = id;
        var file = ResourceLocation.fromNamespaceAndPath(id.m_135827_(), "animmodels/" + id.m_135815_() + ".json");
        var resource = Minecraft.m_91087_().m_91098_().m_213713_(file)
                .orElseThrow(() -> new IllegalStateException("Missing mesh " + file));
        try (Reader reader = resource.m_215508_()) {
            this.vertices = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("vertices");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Positions, and per part the position index of each triangle corner (the first of its 3 values). */
    public SkinnedMesh loadSkinnedMesh(SkinnedMeshConstructor constructor) {
        // Only positions and each corner's first index are read; Epic Fight's loader also reads
        // UVs, normals and joint weights.
        JsonArray positionArray = vertices.getAsJsonObject("positions").getAsJsonArray("array");
        float[] positions = new float[positionArray.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = positionArray.get(i).getAsFloat();
        }
        Map<String, int[]> parts = new LinkedHashMap<>();
        if (vertices.has("parts")) {
            vertices.getAsJsonObject("parts").entrySet().forEach(part -> parts.put(part.getKey(), corners(part.getValue())));
        } else {
            parts.put("indices", corners(vertices.get("indices")));
        }
        return constructor.invoke(id.toString(), positions, null, parts);
    }

    private static int[] corners(JsonElement part) {
        JsonArray array = part.getAsJsonObject().getAsJsonArray("array");
        int[] corners = new int[array.size() / 3];
        for (int i = 0; i < corners.length; i++) {
            corners[i] = array.get(i * 3).getAsInt();
        }
        return corners;
    }
}
