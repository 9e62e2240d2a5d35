/*
 * Caches SaitamaData per player UUID on the client in a static map; get creates and stores an
 * empty entry on first lookup, while set replaces the whole object.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientSaitamaData {

    private static final Map<UUID, SaitamaData> CLIENT_DATA = new HashMap<>();

    
    public static SaitamaData get(UUID uuid) {
        return CLIENT_DATA.computeIfAbsent(uuid, k -> new SaitamaData());
    }

    
    public static void set(UUID uuid, SaitamaData data) {
        CLIENT_DATA.put(uuid, data);
    }

    
    public static void remove(UUID uuid) {
        CLIENT_DATA.remove(uuid);
    }

    
    public static void clear() {
        CLIENT_DATA.clear();
    }
}
