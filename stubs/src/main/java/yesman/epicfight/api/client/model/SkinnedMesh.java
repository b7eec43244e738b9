// Stand-in for Epic Fight's SkinnedMesh: a named mesh loaded from an animmodels file.
package yesman.epicfight.api.client.model;

import java.util.Map;

public class SkinnedMesh extends Mesh {
    public final String name;
    public final SkinnedMesh parent;

    public SkinnedMesh(String name, float[] positions, SkinnedMesh parent, Map<String, int[]> parts) {
        super(positions, parts);
        this.name = name;
        this.parent = parent;
    }
}
