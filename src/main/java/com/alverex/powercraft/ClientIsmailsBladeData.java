/*
 * Caches an IsmailsBladeData per player UUID on the client. The set overloads write state into it,
 * and tickClient advances every entry's cooldowns. get creates an entry on demand, so lookups
 * never return null.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientIsmailsBladeData {
    private static final Map<UUID, IsmailsBladeData> CLIENT_DATA = new HashMap<>();

    public static IsmailsBladeData get(UUID playerUUID) {
        return CLIENT_DATA.computeIfAbsent(playerUUID, k -> new IsmailsBladeData());
    }

    /**
     * The shorter overloads pass 0 for the cooldowns they do not take, so those cooldowns are
     * reset rather than kept.
     */
    public static void set(UUID playerUUID, boolean active, boolean passiveBuffsActive, boolean truthSightActive, boolean awakenedForm) {
        set(playerUUID, active, passiveBuffsActive, truthSightActive, awakenedForm, 0, 0, 0);
    }

    public static void set(UUID playerUUID, boolean active, boolean passiveBuffsActive, boolean truthSightActive, boolean awakenedForm, int judgmentCooldown) {
        set(playerUUID, active, passiveBuffsActive, truthSightActive, awakenedForm, judgmentCooldown, 0, 0);
    }

    public static void set(UUID playerUUID, boolean active, boolean passiveBuffsActive, boolean truthSightActive, boolean awakenedForm, int judgmentCooldown, int domainCooldown, int eyeCooldown) {
        IsmailsBladeData data = get(playerUUID);
        data.setActive(active);
        data.setPassiveBuffsActive(passiveBuffsActive);
        data.setTruthSightActive(truthSightActive);
        data.setAwakenedForm(awakenedForm);
        // Negative cooldowns are clamped to 0, so a value of -5 is stored as 0.
        data.setJudgmentCooldown(Math.max(0, judgmentCooldown));
        data.setDomainCooldown(Math.max(0, domainCooldown));
        data.setEyeCooldown(Math.max(0, eyeCooldown));
    }

    /** İstemcideki tüm verilerin cooldown sayaçlarını ilerletir. */
    public static void tickClient() {
        // Ticks every cached player's entry, not only the local player's.
        for (IsmailsBladeData data : CLIENT_DATA.values()) {
            data.tickCooldown();
        }
    }

    public static void remove(UUID playerUUID) {
        CLIENT_DATA.remove(playerUUID);
    }

    public static void clear() {
        CLIENT_DATA.clear();
    }
}
