// Stand-in for Minecraft's ModelBakery: the missing-model location.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelBakery {
    public static final ResourceLocation f_119230_ = ResourceLocation.fromNamespaceAndPath("minecraft", "builtin/missing");
}
