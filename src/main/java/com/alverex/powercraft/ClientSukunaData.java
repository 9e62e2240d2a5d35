/*
 * Holds the client's per-player copy of Sukuna state in a static map keyed by UUID. set fills the
 * entry field by field and get reads it back; remove and clear discard one entry or all of them.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientSukunaData {

    private static final Map<UUID, SukunaData> PLAYER_DATA = new HashMap<>();

    @SuppressWarnings("java:S107")
    public static void set(UUID uuid, boolean active, boolean domainActive, boolean mahoragaActive,
                           int fingerCount, int rampageTicks, int rampageCooldown, int cleaveCooldown, int fugaCooldown, int worldSlashCooldown, int shrineCooldown) {
        // The stored object is updated in place rather than replaced, so references from earlier
        // get calls stay current.
        SukunaData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new SukunaData());
        data.setActive(active);
        data.setDomainActive(domainActive);
        data.setMahoragaActive(mahoragaActive);
        data.setFingerCount(fingerCount);
        data.setRampageTicks(rampageTicks);
        data.setRampageCooldown(rampageCooldown);
        data.setCleaveCooldown(cleaveCooldown);
        data.setFugaCooldown(fugaCooldown);
        data.setWorldSlashCooldown(worldSlashCooldown);
        data.setShrineCooldown(shrineCooldown);
    }

    public static SukunaData get(UUID uuid) {
        // A missing UUID returns a fresh default SukunaData without storing it, so only set
        // creates entries and changes made to this default are dropped.
        return PLAYER_DATA.getOrDefault(uuid, new SukunaData());
    }

    
    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    
    public static void clear() {
        PLAYER_DATA.clear();
    }
}
