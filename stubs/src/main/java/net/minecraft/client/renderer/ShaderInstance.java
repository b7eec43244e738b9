// Stand-in for Minecraft's ShaderInstance: a named shader program (no OpenGL here).
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
