package net.welrilio.photon_or_epicfight.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/**
 * Shared state of the editor's clone: read from the tick and render threads.
 */
public final class PhotonPatchStore {
    /**
     * Entity id of the clone; negative means no clone.
     */
    public static volatile int CLONE_ID = -1;
    public static final Map<Integer, EntityPatch<?>> PATCHES = new ConcurrentHashMap<>();
    public static volatile boolean IS_PLAYING = false;

    private PhotonPatchStore() {
    }
}
