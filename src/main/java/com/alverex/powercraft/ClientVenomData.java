/*
 * Keeps two client-side maps keyed by player UUID: the VenomData copied field by field from set,
 * and a separate animation progress value. get returns an unstored default for unknown players,
 * while getProgress falls back to 0.0. remove and clear act on both maps together, so a player's
 * data and progress are dropped at the same time.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientVenomData {

    private static final Map<UUID, VenomData> PLAYER_DATA = new HashMap<>();

    @SuppressWarnings("java:S107")
    public static void set(UUID uuid, boolean active, boolean venomMode, float energy,
                           boolean toolMorph, int toolMorphCooldown, int grappleCooldown,
                           int smashCooldown, int pounceCooldown, int roarCooldown,
                           int ultimateCooldown, int fatigueTicks, int autonomousShieldCooldown,
                           int bondStage, int bondPoints) {
        // The stored object is updated in place, so earlier get results reflect the new values.
        VenomData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new VenomData());
        data.setActive(active);
        data.setVenomMode(venomMode);
        data.setEnergy(energy);
        data.setToolMorph(toolMorph);
        data.setToolMorphCooldown(toolMorphCooldown);
        data.setGrappleCooldown(grappleCooldown);
        data.setSmashCooldown(smashCooldown);
        data.setPounceCooldown(pounceCooldown);
        data.setRoarCooldown(roarCooldown);
        data.setUltimateCooldown(ultimateCooldown);
        data.setFatigueTicks(fatigueTicks);
        data.setAutonomousShieldCooldown(autonomousShieldCooldown);
        data.setBondStage(bondStage);
        data.setBondPoints(bondPoints);
    }

    public static VenomData get(UUID uuid) {
        return PLAYER_DATA.getOrDefault(uuid, new VenomData());
    }

    // ==================== Animation Progress ====================
    // Client-side only progress tracking

    private static final Map<UUID, Float> PROGRESS_MAP = new HashMap<>();

    /**
     * Get Venom animation progress (0.0 to 1.0, defaults to 0.0)
     */
    public static float getProgress(UUID uuid) {
        return PROGRESS_MAP.getOrDefault(uuid, 0.0f);
    }

    /**
     * Set Venom animation progress, clamped to 0.0 - 1.0
     */
    public static void setProgress(UUID uuid, float progress) {
        // Math.min caps before Math.max floors: 1.3 is stored as 1.0, -0.2 as 0.0, and 0.4
        // unchanged.
        PROGRESS_MAP.put(uuid, Math.max(0.0f, Math.min(1.0f, progress)));
    }

    /**
     * Clears both maps so no progress value outlives its player's data entry.
     */
    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
        PROGRESS_MAP.remove(uuid);
    }

    public static void clear() {
        PLAYER_DATA.clear();
        PROGRESS_MAP.clear();
    }
}
