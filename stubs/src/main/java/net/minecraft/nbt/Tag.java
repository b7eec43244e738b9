// Stand-in for Minecraft's NBT Tag: the common type of stored tag values.
package net.minecraft.nbt;

public interface Tag {
}
