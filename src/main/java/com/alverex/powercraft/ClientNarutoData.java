/*
 * Keeps the client's copy of each player's Naruto state, keyed by UUID, in one static map. set
 * copies every field of an incoming update onto that player's entry. get reads the entry back, and
 * remove and clear drop one entry or all of them.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientNarutoData {
    private static final Map<UUID, NarutoData> PLAYER_DATA = new HashMap<>();

    @SuppressWarnings("java:S107")
    public static void set(UUID uuid, boolean active, int form, int chakra,
                           int rasenganCooldown, int cloneCooldown, int armSlamCooldown,
                           int bijuuBombCooldown, int substitutionCooldown, int transformCooldown,
                           boolean rasenganActive, int rasenganActiveTicks,
                           boolean bijuuBombCharging, int bijuuBombChargeTicks,
                           boolean kuramaAvatarActive, int kuramaAvatarTicks, int kuramaAvatarCooldown,
                           boolean chargingChakra) {
        // computeIfAbsent reuses the existing NarutoData object, so holders of an earlier get
        // result see the new values; every field is overwritten on each call.
        NarutoData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new NarutoData());
        data.setActive(active);
        data.setForm(form);
        data.setChakra(chakra);
        data.setRasenganCooldown(rasenganCooldown);
        data.setCloneCooldown(cloneCooldown);
        data.setArmSlamCooldown(armSlamCooldown);
        data.setBijuuBombCooldown(bijuuBombCooldown);
        data.setSubstitutionCooldown(substitutionCooldown);
        data.setTransformCooldown(transformCooldown);
        data.setRasenganActive(rasenganActive);
        data.setRasenganActiveTicks(rasenganActiveTicks);
        data.setBijuuBombCharging(bijuuBombCharging);
        data.setBijuuBombChargeTicks(bijuuBombChargeTicks);
        data.setKuramaAvatarActive(kuramaAvatarActive);
        data.setKuramaAvatarTicks(kuramaAvatarTicks);
        data.setKuramaAvatarCooldown(kuramaAvatarCooldown);
        data.setChargingChakra(chargingChakra);
    }

    public static NarutoData get(UUID uuid) {
        // An unknown UUID yields a new default NarutoData that is not stored, so writes to it are
        // lost; only set adds an entry.
        return PLAYER_DATA.getOrDefault(uuid, new NarutoData());
    }

    
    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    
    public static void clear() {
        PLAYER_DATA.clear();
    }
}
