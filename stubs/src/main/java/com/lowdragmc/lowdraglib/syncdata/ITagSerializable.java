// Stand-in for LDLib's ITagSerializable: an object saved to and read from a CompoundTag.
package com.lowdragmc.lowdraglib.syncdata;

import net.minecraft.nbt.CompoundTag;

public interface ITagSerializable {
    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag tag);
}
