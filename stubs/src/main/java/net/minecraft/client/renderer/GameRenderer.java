// Stand-in for Minecraft's GameRenderer: the shaders it hands out.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance PARTICLE = new ShaderInstance("particle");
    private static final ShaderInstance ENTITY_CUTOUT = new ShaderInstance("rendertype_entity_cutout");

    public static ShaderInstance getParticleShader() {
        return PARTICLE;
    }

    /** The entity-cutout shader. */
    public static ShaderInstance m_172664_() {
        return ENTITY_CUTOUT;
    }
}
