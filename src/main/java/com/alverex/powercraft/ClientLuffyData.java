/*
 * Caches LuffyData per player UUID on the client, and each set call overwrites all of an entry's
 * fields.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientLuffyData {
    private static final Map<UUID, LuffyData> PLAYER_DATA = new HashMap<>();

    public static void set(UUID uuid, boolean active, int gear, int pistolCooldown, int gatlingCooldown, int rocketCooldown, int redHawkCooldown, int hakiCooldown, int gearToggleCooldown, int animType, int animTicks, boolean rocketLatched, double anchorX, double anchorY, double anchorZ) {
        LuffyData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new LuffyData());
        data.setActive(active);
        data.setGear(gear);
        data.setPistolCooldown(pistolCooldown);
        data.setGatlingCooldown(gatlingCooldown);
        data.setRocketCooldown(rocketCooldown);
        data.setRedHawkCooldown(redHawkCooldown);
        data.setHakiCooldown(hakiCooldown);
        data.setGearToggleCooldown(gearToggleCooldown);
        data.setRocketLatched(rocketLatched);
        data.setAnchor(anchorX, anchorY, anchorZ);
        // An animation is started only when animType is above 0, so updates with type 0 leave any
        // running animation alone.
        if (animType > 0) {
            data.triggerAnimation(animType, animTicks);
        }
    }

    public static LuffyData get(UUID uuid) {
        // For an unknown player, a fresh default object is returned without being stored, so
        // changes made to it are lost.
        return PLAYER_DATA.getOrDefault(uuid, new LuffyData());
    }

    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    public static void clear() {
        PLAYER_DATA.clear();
    }
}
