// Stand-in for Mojang's RenderSystem: keeps the shader, shader textures and shader colour it is given (no OpenGL).
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static Supplier<ShaderInstance> shader = () -> null;
    private static final Map<Integer, ResourceLocation> TEXTURES = new HashMap<>();
    private static float[] shaderColor = {1, 1, 1, 1};

    private RenderSystem() {
    }

    /**
     * Keeps the supplier and calls it on each getShader, whereas Minecraft calls it once when the
     * shader is set.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        TEXTURES.put(unit, texture);
    }

    public static ResourceLocation getShaderTexture(int unit) {
        return TEXTURES.get(unit);
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = new float[]{red, green, blue, alpha};
    }

    public static float[] getShaderColor() {
        return shaderColor.clone();
    }
}
