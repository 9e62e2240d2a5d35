/*
 * Client-side cache of per-player GojoData keyed by UUID. set updates all six fields at once and
 * reuses the stored object through computeIfAbsent, so references already handed out see the new
 * values; get never inserts and returns a new default GojoData for unknown players.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientGojoData {
    private static final Map<UUID, GojoData> PLAYER_DATA = new HashMap<>();

    public static void set(UUID uuid, boolean active, boolean infinityActive, int blueCooldown, int redCooldown,
            int purpleCooldown, int domainCooldown) {
        GojoData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new GojoData());
        data.setActive(active);
        data.setInfinityActive(infinityActive);
        data.setBlueCooldown(blueCooldown);
        data.setRedCooldown(redCooldown);
        data.setPurpleCooldown(purpleCooldown);
        data.setDomainCooldown(domainCooldown);
    }

    public static GojoData get(UUID uuid) {
        return PLAYER_DATA.getOrDefault(uuid, new GojoData());
    }

    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    public static void clear() {
        PLAYER_DATA.clear();
    }
}
