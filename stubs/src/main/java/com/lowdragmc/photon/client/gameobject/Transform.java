// Stand-in for Photon's transform: position, rotation and scale, and the matrices built from them.
package com.lowdragmc.photon.client.gameobject;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Transform {
    public final Vector3f position = new Vector3f();
    public final Quaternionf rotation = new Quaternionf();
    public final Vector3f scale = new Vector3f(1);

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f scale() {
        return scale;
    }

    public Matrix4f localToWorldMatrix() {
        return new Matrix4f().translationRotateScale(position, rotation, scale);
    }

    public Matrix4f worldToLocalMatrix() {
        return localToWorldMatrix().invert();
    }
}
