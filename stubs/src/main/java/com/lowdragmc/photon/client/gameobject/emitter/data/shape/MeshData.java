// Stand-in for Photon's MeshData shape: vertices, edges, triangles and their sums, saved as flat float lists.
package com.lowdragmc.photon.client.gameobject.emitter.data.shape;

import com.lowdragmc.lowdraglib.gui.editor.configurator.ConfiguratorGroup;
import com.lowdragmc.lowdraglib.gui.editor.configurator.StringConfigurator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;

import org.joml.Vector3f;

public class MeshData {
    public String meshName = "";
    public final List<Vector3f> vertices = new ArrayList<>();
    public final List<Vector3f[]> edges = new ArrayList<>();
    public final List<Triangle> triangles = new ArrayList<>();
    public float sumLength;
    public float sumArea;

    public static class Triangle {
        public final Vector3f a;
        public final Vector3f b;
        public final Vector3f c;
        public final float area;

        public Triangle(Vector3f a, Vector3f b, Vector3f c) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.area = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a)).length() / 2;
        }
    }

    public void buildConfigurator(ConfiguratorGroup father) {
        father.addConfigurators(new StringConfigurator("Mesh Name", () -> meshName, text -> meshName = text, meshName, false));
    }

    public CompoundTag serializeNBT() {
        var tag = new CompoundTag();
        tag.m_128365_("vertices", floats(vertices));
        tag.m_128365_("edges", floats(edges.stream().flatMap(Arrays::stream).toList()));
        tag.m_128365_("triangles", floats(triangles.stream().flatMap(t -> List.of(t.a, t.b, t.c).stream()).toList()));
        tag.m_128350_("sl", sumLength);
        tag.m_128350_("sa", sumArea);
        tag.m_128359_("meshName", meshName);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        vertices.clear();
        vertices.addAll(points(tag, "vertices"));
        edges.clear();
        var edgePoints = points(tag, "edges");
        for (int i = 0; i + 1 < edgePoints.size(); i += 2) {
            edges.add(new Vector3f[]{edgePoints.get(i), edgePoints.get(i + 1)});
        }
        triangles.clear();
        var corners = points(tag, "triangles");
        for (int i = 0; i + 2 < corners.size(); i += 3) {
            triangles.add(new Triangle(corners.get(i), corners.get(i + 1), corners.get(i + 2)));
        }
        sumLength = tag.get("sl") instanceof FloatTag value ? value.value() : 0;
        sumArea = tag.get("sa") instanceof FloatTag value ? value.value() : 0;
        meshName = tag.m_128461_("meshName");
    }

    private static ListTag floats(List<Vector3f> points) {
        var list = new ListTag();
        for (Vector3f point : points) {
            list.add(FloatTag.m_128566_(point.x));
            list.add(FloatTag.m_128566_(point.y));
            list.add(FloatTag.m_128566_(point.z));
        }
        return list;
    }

    private static List<Vector3f> points(CompoundTag tag, String key) {
        var points = new ArrayList<Vector3f>();
        if (tag.get(key) instanceof ListTag list) {
            for (int i = 0; i + 2 < list.size(); i += 3) {
                points.add(new Vector3f(((FloatTag) list.get(i)).value(), ((FloatTag) list.get(i + 1)).value(), ((FloatTag) list.get(i + 2)).value()));
            }
        }
        return points;
    }
}
