/*
 * Caches one JinWooData per player UUID on the client, and get creates and stores an empty entry
 * for unknown players. set stores the given instance itself, so later changes to that object show
 * through get.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientJinWooData {
    private static final Map<UUID, JinWooData> CLIENT_DATA = new HashMap<>();

    public static JinWooData get(UUID uuid) {
        return CLIENT_DATA.computeIfAbsent(uuid, k -> new JinWooData());
    }

    public static void set(UUID uuid, JinWooData data) {
        CLIENT_DATA.put(uuid, data);
    }

    public static void clear() {
        CLIENT_DATA.clear();
    }
}
