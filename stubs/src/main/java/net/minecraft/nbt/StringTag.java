// Stand-in for Minecraft's StringTag: one stored string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
