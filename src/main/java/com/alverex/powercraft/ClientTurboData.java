/*
 * Caches Turbo state per player UUID on the client: set writes all seven values into the stored
 * TurboData, creating it on first use, and get returns that entry or an unstored default.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientTurboData {

    private static final Map<UUID, TurboData> PLAYER_DATA = new HashMap<>();

    public static void set(UUID uuid, boolean active, int coexistenceDays, boolean pactFormed,
                           int speedLevel, int dashCooldown, int clawCooldown, int roarCooldown) {
        TurboData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new TurboData());
        data.setActive(active);
        data.setCoexistenceDays(coexistenceDays);
        data.setPactFormed(pactFormed);
        data.setSpeedLevel(speedLevel);
        data.setDashCooldown(dashCooldown);
        data.setClawCooldown(clawCooldown);
        data.setRoarCooldown(roarCooldown);
    }

    public static TurboData get(UUID uuid) {
        // The default object is built on each miss and not kept, so mutating it changes nothing in
        // the cache.
        return PLAYER_DATA.getOrDefault(uuid, new TurboData());
    }

    
    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    
    public static void clear() {
        PLAYER_DATA.clear();
    }
}
