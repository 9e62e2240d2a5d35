package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Client-side cache for Rimuru Tempest data
 */
public class ClientRimuruData {

    /**
     * Plain HashMap with no locking, so every call is expected to come from one thread.
     */
    private static final Map<UUID, RimuruData> CLIENT_DATA = new HashMap<>();

    /**
     * Get Rimuru data for a player
     */
    public static RimuruData get(UUID uuid) {
        // An unknown UUID gets a default RimuruData that is stored, so later edits to it persist.
        return CLIENT_DATA.computeIfAbsent(uuid, k -> new RimuruData());
    }

    /**
     * Set Rimuru data for a player
     */
    public static void set(UUID uuid, RimuruData data) {
        // Replaces the whole entry, so earlier references to the old object stop being the cached
        // one.
        CLIENT_DATA.put(uuid, data);
    }

    
    public static void clear() {
        CLIENT_DATA.clear();
    }
}
