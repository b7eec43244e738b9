/*
 * Converts an EpicFight animmodels JSON mesh into Photon MeshData. importResource turns the id
 * into a JSON location, reads it through the game client's resource lookup and hands the parsed
 * tree to convert. convert validates positions and triangle index arrays, swaps axes, merges
 * positions with identical bits, remaps faces onto the merged vertices and collects each
 * undirected edge once. createMeshData then flattens vertices, edges and triangles into float
 * lists, adds the total edge length and triangle area, and builds the MeshData from that tag.
 * Format and read failures surface as the checked ImportException, whose message names the failing
 * JSON path or index.
 */
package net.welrilio.photon_or_epicfight.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowdragmc.photon.client.gameobject.emitter.data.shape.MeshData;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Vector3f;

public final class EpicFightMeshImporter {
    private EpicFightMeshImporter() {
    }

    /**
     * An m_135815_ value that already starts with animmodels/ and ends in .json is kept as is;
     * anything else becomes animmodels/<value>.json under the m_135827_ value, so entity/biped
     * turns into animmodels/entity/biped.json.
     */
    public static ResourceLocation resolveLocation(ResourceLocation input) {
        String path = input.m_135815_();
        if (path.startsWith("animmodels/") && path.endsWith(".json")) {
            return input;
        }
        return ResourceLocation.fromNamespaceAndPath(
                input.m_135827_(),
                "animmodels/" + path + ".json");
    }

    public static MeshData importResource(ResourceLocation input) throws ImportException {
        ResourceLocation location = resolveLocation(input);
        // An empty lookup result becomes an ImportException naming the resolved location.
        Resource resource = Minecraft.m_91087_().m_91098_().m_213713_(location)
                .orElseThrow(() -> new ImportException("找不到 EpicFight Mesh 资源: " + location));
        // The reader is closed by try-with-resources; the mesh name passed on is the input id
        // text, not the resolved path.
        try (BufferedReader reader = resource.m_215508_()) {
            return convert(JsonParser.parseReader(reader), input.toString());
        } catch (ImportException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new ImportException("读取或解析 EpicFight Mesh 失败: " + location + " (" + e.getMessage() + ")", e);
        }
    }

    public static MeshData convert(JsonElement json, String meshName) throws ImportException {
        try {
            JsonObject root = requireObject(json, "根节点");
            JsonObject verticesObject = requireObject(root.get("vertices"), "vertices");
            JsonObject positionsObject = requireObject(verticesObject.get("positions"), "vertices.positions");
            JsonArray positions = requireArray(positionsObject.get("array"), "vertices.positions.array");
            // A length of 0 or one that is not a multiple of three is rejected, which keeps the
            // i+1 and i+2 reads below in range; for example, 9 values give 3 positions.
            if (positions.size() == 0 || positions.size() % 3 != 0) {
                throw new ImportException("vertices.positions.array 长度必须是非零的 3 倍数");
            }

            List<Vector3f> sourcePositions = new ArrayList<>(positions.size() / 3);
            // With the swap, source (1, 2, 3) is stored as (1, 3, -2); a source y of 0 would
            // become -0.0 without normalizeZero.
            for (int i = 0; i < positions.size(); i += 3) {
                float x = finiteFloat(positions.get(i), "position[" + i + "]");
                float y = finiteFloat(positions.get(i + 1), "position[" + (i + 1) + "]");
                float z = finiteFloat(positions.get(i + 2), "position[" + (i + 2) + "]");
                // Swap axes: the source Z becomes Y and the source Y becomes -Z.
                sourcePositions.add(new Vector3f(normalizeZero(x), normalizeZero(z), normalizeZero(-y)));
            }

            // Triangle indices come from every part array, or from vertices.indices when there are
            // no parts.
            List<JsonArray> indexArrays = collectIndexArrays(verticesObject);
            List<int[]> sourceFaces = new ArrayList<>();
            for (JsonArray array : indexArrays) {
                // Nine values make one triangle: an array of 18 yields two faces, read at offsets
                // 0, 3, 6 and 9, 12, 15.
                if (array.size() % 9 != 0) {
                    throw new ImportException("parts/indices 的 array 长度必须是 9 的倍数，实际为 " + array.size());
                }
                // Each triangle corner takes three values; only the first one is the position index.
                for (int i = 0; i < array.size(); i += 9) {
                    // Each index is checked against the raw position count before merging, so a
                    // bad index fails here rather than inside remap.
                    int a = positionIndex(array.get(i), sourcePositions.size(), i);
                    int b = positionIndex(array.get(i + 3), sourcePositions.size(), i + 3);
                    int c = positionIndex(array.get(i + 6), sourcePositions.size(), i + 6);
                    sourceFaces.add(new int[]{a, b, c});
                }
            }
            if (sourceFaces.isEmpty()) {
                throw new ImportException("EpicFight Mesh 中没有三角面");
            }

            // Positions whose three floats have identical bits share one output vertex, and remap
            // sends each source index to it. If positions 0 and 5 are equal, both map to 0 and the
            // next distinct position gets 1.
            List<Vector3f> uniqueVertices = new ArrayList<>();
            Map<VertexKey, Integer> vertexIndices = new HashMap<>();
            int[] remap = new int[sourcePositions.size()];
            for (int i = 0; i < sourcePositions.size(); i++) {
                Vector3f position = sourcePositions.get(i);
                VertexKey key = new VertexKey(position);
                Integer mapped = vertexIndices.get(key);
                if (mapped == null) {
                    mapped = uniqueVertices.size();
                    uniqueVertices.add(position);
                    vertexIndices.put(key, mapped);
                }
                remap[i] = mapped;
            }

            List<int[]> faces = new ArrayList<>(sourceFaces.size());
            List<int[]> edges = new ArrayList<>();
            Set<EdgeKey> edgeKeys = new HashSet<>();
            // Faces are rebuilt on the merged indices, so a face may now repeat a vertex; addEdge
            // drops the zero-length edge, but the face itself is kept.
            for (int[] face : sourceFaces) {
                int a = remap[face[0]];
                int b = remap[face[1]];
                int c = remap[face[2]];
                faces.add(new int[]{a, b, c});
                addEdge(a, b, edgeKeys, edges);
                addEdge(b, c, edgeKeys, edges);
                addEdge(c, a, edgeKeys, edges);
            }
            return createMeshData(meshName, uniqueVertices, edges, faces);
        } catch (ImportException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ImportException("EpicFight Mesh JSON 格式错误: " + e.getMessage(), e);
        }
    }

    private static List<JsonArray> collectIndexArrays(JsonObject vertices) throws ImportException {
        List<JsonArray> arrays = new ArrayList<>();
        JsonElement partsElement = vertices.get("parts");
        // A missing or JSON-null parts entry falls back to indices; a parts value that is present
        // must be an object, and each of its entries must hold an array.
        if (partsElement != null && !partsElement.isJsonNull()) {
            JsonObject parts = requireObject(partsElement, "vertices.parts");
            for (Map.Entry<String, JsonElement> entry : parts.entrySet()) {
                JsonObject part = requireObject(entry.getValue(), "vertices.parts." + entry.getKey());
                arrays.add(requireArray(part.get("array"), "vertices.parts." + entry.getKey() + ".array"));
            }
        }
        // This is also true when parts is an empty object, in which case indices becomes required.
        if (arrays.isEmpty()) {
            JsonObject indices = requireObject(vertices.get("indices"), "vertices.indices");
            arrays.add(requireArray(indices.get("array"), "vertices.indices.array"));
        }
        return arrays;
    }

    private static MeshData createMeshData(String meshName, List<Vector3f> vertices, List<int[]> edges, List<int[]> faces) {
        CompoundTag tag = new CompoundTag();
        ListTag vertexTag = new ListTag();
        for (Vector3f vertex : vertices) {
            addVector(vertexTag, vertex);
        }
        tag.m_128365_("vertices", vertexTag);

        // Each edge is written as its two endpoint positions (six floats) and its length is added
        // to the sum; an edge from (0,0,0) to (3,4,0) adds 5.
        double edgeSum = 0;
        ListTag edgeTag = new ListTag();
        for (int[] edge : edges) {
            Vector3f a = vertices.get(edge[0]);
            Vector3f b = vertices.get(edge[1]);
            addVector(edgeTag, a);
            addVector(edgeTag, b);
            edgeSum += new Vector3f(a).sub(b).length();
        }
        tag.m_128365_("edges", edgeTag);

        double areaSum = 0;
        // Triangles are written the same way as nine floats, and their areas come from
        // MeshData.Triangle.
        ListTag triangleTag = new ListTag();
        for (int[] face : faces) {
            Vector3f a = vertices.get(face[0]);
            Vector3f b = vertices.get(face[1]);
            Vector3f c = vertices.get(face[2]);
            addVector(triangleTag, a);
            addVector(triangleTag, b);
            addVector(triangleTag, c);
            areaSum += new MeshData.Triangle(a, b, c).area;
        }
        tag.m_128365_("triangles", triangleTag);

        // The double sums are narrowed to float and stored as sl and sa, beside the name.
        tag.m_128350_("sl", (float) edgeSum);
        tag.m_128350_("sa", (float) areaSum);
        tag.m_128359_("meshName", meshName);

        MeshData result = new MeshData();
        result.deserializeNBT(tag);
        return result;
    }

    /**
     * Edges are undirected: (2,5) and (5,2) share the key (2,5), so only the first one seen is
     * added, and a == b is skipped.
     */
    private static void addEdge(int a, int b, Set<EdgeKey> keys, List<int[]> edges) {
        if (a == b) return;
        EdgeKey key = new EdgeKey(Math.min(a, b), Math.max(a, b));
        if (keys.add(key)) {
            edges.add(new int[]{key.a(), key.b()});
        }
    }

    private static void addVector(ListTag list, Vector3f vector) {
        list.add(FloatTag.m_128566_(vector.x));
        list.add(FloatTag.m_128566_(vector.y));
        list.add(FloatTag.m_128566_(vector.z));
    }

    /**
     * arrayOffset is the position inside the current index array and is used only in the error
     * message.
     */
    private static int positionIndex(JsonElement element, int positionCount, int arrayOffset) throws ImportException {
        int index;
        try {
            index = element.getAsInt();
        } catch (RuntimeException e) {
            throw new ImportException("索引 array[" + arrayOffset + "] 不是整数", e);
        }
        if (index < 0 || index >= positionCount) {
            throw new ImportException("位置索引越界: " + index + "，顶点数为 " + positionCount);
        }
        return index;
    }

    private static float finiteFloat(JsonElement element, String name) throws ImportException {
        float value;
        try {
            value = element.getAsFloat();
        } catch (RuntimeException e) {
            throw new ImportException(name + " 不是数字", e);
        }
        // NaN and infinities are rejected, so no non-finite coordinate enters the mesh.
        if (!Float.isFinite(value)) {
            throw new ImportException(name + " 不是有限数字");
        }
        return value;
    }

    // Turns -0.0 into 0.0 so equal positions produce equal vertex keys.
    private static float normalizeZero(float value) {
        return value == 0 ? 0 : value;
    }

    private static JsonObject requireObject(JsonElement element, String name) throws ImportException {
        if (element == null || !element.isJsonObject()) {
            throw new ImportException("缺少或无效的 JSON 对象: " + name);
        }
        return element.getAsJsonObject();
    }

    private static JsonArray requireArray(JsonElement element, String name) throws ImportException {
        if (element == null || !element.isJsonArray()) {
            throw new ImportException("缺少或无效的 JSON 数组: " + name);
        }
        return element.getAsJsonArray();
    }

    /**
     * Keys compare raw float bits, so positions merge only when they are exactly equal, with no
     * tolerance.
     */
    private record VertexKey(int x, int y, int z) {
        private VertexKey(Vector3f vector) {
            this(Float.floatToIntBits(vector.x), Float.floatToIntBits(vector.y), Float.floatToIntBits(vector.z));
        }
    }

    private record EdgeKey(int a, int b) {
    }

    /**
     * A checked exception, so callers of importResource and convert must handle it; the
     * configurator shows its message to the user.
     */
    public static class ImportException extends Exception {
        public ImportException(String message) {
            super(message);
        }

        public ImportException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
