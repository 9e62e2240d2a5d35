/*
 * Client-side cache of per-player EscanorData keyed by UUID, filled by set and read by get; for a
 * missing player, get returns a fresh default object that is not stored, so changes made to it are
 * lost.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientEscanorData {
    private static final Map<UUID, EscanorData> PLAYER_DATA = new HashMap<>();

    public static void set(UUID uuid, boolean active, float power, boolean charging, int chargeTicks) {
        EscanorData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new EscanorData());
        data.setActive(active);
        data.setPower(power);
        data.setCharging(charging);
        data.setChargeTicks(chargeTicks);
    }

    public static EscanorData get(UUID uuid) {
        return PLAYER_DATA.getOrDefault(uuid, new EscanorData());
    }

    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    public static void clear() {
        PLAYER_DATA.clear();
    }
}
