/*
 * Stores the latest VergilData per player UUID on the client in a ConcurrentHashMap; get creates
 * and stores an empty entry on first lookup and set replaces an entry wholesale.
 */
package com.alverex.powercraft;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side storage for Vergil Darkness System data.
 */
public class ClientVergilData {
    private static final Map<UUID, VergilData> CLIENT_DATA = new ConcurrentHashMap<>();

    public static VergilData get(UUID uuid) {
        return CLIENT_DATA.computeIfAbsent(uuid, k -> new VergilData());
    }

    public static void set(UUID uuid, VergilData data) {
        CLIENT_DATA.put(uuid, data);
    }

    public static void clear() {
        CLIENT_DATA.clear();
    }
}
