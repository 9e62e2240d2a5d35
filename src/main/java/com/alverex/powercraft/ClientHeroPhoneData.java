/*
 * Holds the latest hero phone snapshot: unlocked hero ids, per-hero cooldowns in ticks, and the
 * active hero with its remaining ticks. update replaces everything at once, and tick counts
 * cooldowns and active time down between updates. Every method locks the class, so a reader never
 * sees a half-applied update.
 */
package com.alverex.powercraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Client-side state for Hero Phone UI.
 */
public class ClientHeroPhoneData {
    private static final Set<String> UNLOCKED_HEROES = new HashSet<>();
    private static final Map<String, Integer> HERO_COOLDOWNS = new HashMap<>();
    private static String activeHero = "";
    private static int activeTicksRemaining = 0;

    /**
     * Null collections leave the state empty and a null active hero becomes the empty string; the
     * contents are copied, so later changes to the arguments have no effect here.
     */
    public static synchronized void update(Set<String> unlocked, Map<String, Integer> cooldowns, String currentActive, int remainingTicks) {
        UNLOCKED_HEROES.clear();
        if (unlocked != null) {
            UNLOCKED_HEROES.addAll(unlocked);
        }

        HERO_COOLDOWNS.clear();
        if (cooldowns != null) {
            HERO_COOLDOWNS.putAll(cooldowns);
        }

        activeHero = currentActive != null ? currentActive : "";
        activeTicksRemaining = remainingTicks;
    }

    public static synchronized boolean isHeroUnlocked(String heroId) {
        // The id is lowercased with Locale.ROOT before lookup, so a stored id matches only if it
        // is lowercase; a null id throws NullPointerException.
        return UNLOCKED_HEROES.contains(heroId.toLowerCase(Locale.ROOT));
    }

    public static synchronized Set<String> getUnlockedHeroes() {
        // Returns a read-only copy that does not change when update or tick runs later.
        return Collections.unmodifiableSet(new HashSet<>(UNLOCKED_HEROES));
    }

    public static synchronized int getHeroCooldown(String heroId) {
        return HERO_COOLDOWNS.getOrDefault(heroId.toLowerCase(Locale.ROOT), 0);
    }

    public static synchronized String getActiveHero() {
        return activeHero;
    }

    public static synchronized int getActiveTicksRemaining() {
        return activeTicksRemaining;
    }

    public static synchronized void tick() {
        if (!HERO_COOLDOWNS.isEmpty()) {
            Iterator<Map.Entry<String, Integer>> it = HERO_COOLDOWNS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                int current = entry.getValue();
                // Example: a cooldown of 2 becomes 1, then is removed on the next tick, after
                // which getHeroCooldown reports 0.
                if (current <= 1) {
                    it.remove();
                } else {
                    entry.setValue(current - 1);
                }
            }
        }

        // A remaining time of 0 given to update leaves activeHero in place; only a count that
        // reaches 0 here clears it.
        if (activeTicksRemaining > 0) {
            activeTicksRemaining--;
            if (activeTicksRemaining <= 0) {
                activeHero = "";
            }
        }
    }
}
