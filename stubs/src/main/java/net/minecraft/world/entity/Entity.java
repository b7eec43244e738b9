// Stand-in for Minecraft's Entity: id, tick count, position, motion and rotations; its own tick moves it by its motion.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private final int id;
    public int f_19797_;
    public float f_19859_;
    public float f_19860_;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 motion = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;

    public Entity(int id) {
        this.id = id;
    }

    public int m_19879_() {
        return id;
    }

    /** setOldPosAndRot: the old position and rotations become the current ones. */
    public void m_146867_() {
        xo = position.f_82479_;
        yo = position.f_82480_;
        zo = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 getDeltaMovement() {
        return motion;
    }

    public float getYRot() {
        return yRot;
    }

    /** tick: counts the tick and moves by the motion. */
    public void m_8119_() {
        m_146867_();
        f_19797_++;
        position = new Vec3(position.f_82479_ + motion.f_82479_, position.f_82480_ + motion.f_82480_, position.f_82481_ + motion.f_82481_);
    }
}
