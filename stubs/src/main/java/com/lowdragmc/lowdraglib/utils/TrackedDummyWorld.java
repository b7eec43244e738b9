// Stand-in for LDLib's TrackedDummyWorld: the editor's preview world holding entities and ticking them.
package com.lowdragmc.lowdraglib.utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class TrackedDummyWorld {
    private final List<Entity> entities = new ArrayList<>();

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void tickWorld() {
        for (Entity entity : entities) {
            entity.m_8119_();
        }
    }
}
