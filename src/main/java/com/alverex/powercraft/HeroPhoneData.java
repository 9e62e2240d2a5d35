/*
 * Per-player hero-phone state: unlocked heroes, per-hero cooldowns in ticks, the active hero with
 * its remaining ticks and companion UUID, and an encounter flag. The lookup and update helpers
 * lowercase hero ids. tickCooldowns is meant to run once per tick, and it clears the active hero
 * and companion when their time runs out. State is persisted either through CODEC, which omits the
 * companion UUID, or through the NBT methods, which use different key names.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class HeroPhoneData {

    /**
     * The unlocked set is stored as a list and decoded back into a HashSet. Missing activeHero,
     * activeTicksRemaining and encounteredGojo fall back to empty, 0 and false, while
     * heroCooldowns is required.
     */
    public static final Codec<HeroPhoneData> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.STRING.listOf().xmap(HashSet::new, ArrayList::new)
                            .fieldOf("unlockedHeroes")
                            .forGetter(HeroPhoneData::getUnlockedHeroes),
                    Codec.unboundedMap(Codec.STRING, Codec.INT)
                            .fieldOf("heroCooldowns")
                            .forGetter(HeroPhoneData::getHeroCooldowns),
                    Codec.STRING.optionalFieldOf("activeHero", "")
                            .forGetter(HeroPhoneData::getActiveHero),
                    Codec.INT.optionalFieldOf("activeTicksRemaining", 0)
                            .forGetter(HeroPhoneData::getActiveTicksRemaining),
                    Codec.BOOL.optionalFieldOf("encounteredGojo", false)
                            .forGetter(HeroPhoneData::hasEncounteredGojo))
            .apply(instance, (unlocked, cooldowns, activeHero, activeTicks, encounteredGojo) -> new HeroPhoneData(
                    (HashSet<String>) unlocked, (Map<String, Integer>) cooldowns, activeHero, activeTicks,
                    encounteredGojo)));

    /**
     * The getters return these collections themselves, so a caller that changes the returned set
     * or map changes this object.
     */
    private final HashSet<String> unlockedHeroes = new HashSet<>();
    private final Map<String, Integer> heroCooldowns = new HashMap<>();
    private String activeHero = "";
    private int activeTicksRemaining = 0;
    private UUID activeCompanionUuid = null;
    private boolean encounteredGojo = false;

    public HeroPhoneData() {
    }

    /**
     * Copies the arguments into this object's own collections and treats nulls as empty.
     * activeTicks is stored without the clamp the setter applies.
     */
    public HeroPhoneData(HashSet<String> unlocked, Map<String, Integer> cooldowns, String activeHero, int activeTicks, boolean encounteredGojo) {
        if (unlocked != null) {
            this.unlockedHeroes.addAll(unlocked);
        }
        if (cooldowns != null) {
            this.heroCooldowns.putAll(cooldowns);
        }
        this.activeHero = activeHero != null ? activeHero : "";
        this.activeTicksRemaining = activeTicks;
        this.encounteredGojo = encounteredGojo;
    }

    public HeroPhoneData(HashSet<String> unlocked, Map<String, Integer> cooldowns, String activeHero, int activeTicks) {
        this(unlocked, cooldowns, activeHero, activeTicks, false);
    }

    public HashSet<String> getUnlockedHeroes() {
        return unlockedHeroes;
    }

    public Map<String, Integer> getHeroCooldowns() {
        return heroCooldowns;
    }

    public String getActiveHero() {
        return activeHero;
    }

    public void setActiveHero(String activeHero) {
        this.activeHero = activeHero != null ? activeHero : "";
    }

    public int getActiveTicksRemaining() {
        return activeTicksRemaining;
    }

    public void setActiveTicksRemaining(int activeTicksRemaining) {
        this.activeTicksRemaining = Math.max(0, activeTicksRemaining);
    }

    public UUID getActiveCompanionUuid() {
        return activeCompanionUuid;
    }

    public void setActiveCompanionUuid(UUID activeCompanionUuid) {
        this.activeCompanionUuid = activeCompanionUuid;
    }

    /**
     * Ids are lowercased with the root locale, so case does not matter; a null id throws.
     */
    public boolean isHeroUnlocked(String heroId) {
        return unlockedHeroes.contains(heroId.toLowerCase(Locale.ROOT));
    }

    /**
     * Returns false when the id was already unlocked.
     */
    public boolean unlockHero(String heroId) {
        return unlockedHeroes.add(heroId.toLowerCase(Locale.ROOT));
    }

    public int getHeroCooldown(String heroId) {
        return heroCooldowns.getOrDefault(heroId.toLowerCase(Locale.ROOT), 0);
    }

    /**
     * A value of zero or less removes the entry, so the map only holds running cooldowns.
     */
    public void setHeroCooldown(String heroId, int ticks) {
        if (ticks <= 0) {
            heroCooldowns.remove(heroId.toLowerCase(Locale.ROOT));
        } else {
            heroCooldowns.put(heroId.toLowerCase(Locale.ROOT), ticks);
        }
    }

    /**
     * Removal goes through the iterator so the map can change during the loop. A cooldown of 3
     * becomes 2, and a cooldown of 1 is removed.
     */
    public void tickCooldowns() {
        if (!heroCooldowns.isEmpty()) {
            var it = heroCooldowns.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                int current = entry.getValue();
                if (current <= 1) {
                    it.remove();
                } else {
                    entry.setValue(current - 1);
                }
            }
        }
        // Active time ends on the tick that takes it from 1 to 0, which also clears the hero and
        // companion.
        if (activeTicksRemaining > 0) {
            activeTicksRemaining--;
            if (activeTicksRemaining <= 0) {
                activeHero = "";
                activeCompanionUuid = null;
            }
        }
    }

    public boolean hasEncounteredGojo() {
        return encounteredGojo;
    }

    public void setEncounteredGojo(boolean encountered) {
        this.encounteredGojo = encountered;
    }

    /**
     * The companion UUID is only written when it is set.
     */
    public CompoundTag saveToNbt() {
        CompoundTag tag = new CompoundTag();
        ListTag unlockedList = new ListTag();
        for (String id : unlockedHeroes) {
            unlockedList.add(StringTag.valueOf(id));
        }
        tag.put("UnlockedHeroes", unlockedList);

        CompoundTag cooldownsTag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : heroCooldowns.entrySet()) {
            cooldownsTag.putInt(entry.getKey(), entry.getValue());
        }
        tag.put("HeroCooldowns", cooldownsTag);

        tag.putString("ActiveHero", activeHero);
        tag.putInt("ActiveTicks", activeTicksRemaining);
        tag.putBoolean("EncounteredGojo", encounteredGojo);
        if (activeCompanionUuid != null) {
            tag.putUUID("CompanionUUID", activeCompanionUuid);
        }
        return tag;
    }

    /**
     * Collections are cleared first, so missing keys leave them empty. Stored keys and values are
     * used as-is, without the lowercasing or clamping the setters apply.
     */
    public void loadFromNbt(CompoundTag tag) {
        unlockedHeroes.clear();
        heroCooldowns.clear();

        // 9 = list tag, 8 = string tag, 10 = compound tag
        if (tag.contains("UnlockedHeroes", 9)) {
            ListTag unlockedList = tag.getList("UnlockedHeroes", 8);
            for (int i = 0; i < unlockedList.size(); i++) {
                unlockedHeroes.add(unlockedList.getString(i));
            }
        }

        if (tag.contains("HeroCooldowns", 10)) {
            CompoundTag cooldownsTag = tag.getCompound("HeroCooldowns");
            for (String key : cooldownsTag.getAllKeys()) {
                heroCooldowns.put(key, cooldownsTag.getInt(key));
            }
        }

        activeHero = tag.getString("ActiveHero");
        activeTicksRemaining = tag.getInt("ActiveTicks");
        encounteredGojo = tag.getBoolean("EncounteredGojo");
        // With no stored UUID, the companion keeps its previous value.
        if (tag.hasUUID("CompanionUUID")) {
            activeCompanionUuid = tag.getUUID("CompanionUUID");
        }
    }

    /**
     * Collections are copied element by element, so the two objects do not share them.
     */
    public void copyFrom(HeroPhoneData other) {
        this.unlockedHeroes.clear();
        this.unlockedHeroes.addAll(other.unlockedHeroes);
        this.heroCooldowns.clear();
        this.heroCooldowns.putAll(other.heroCooldowns);
        this.activeHero = other.activeHero;
        this.activeTicksRemaining = other.activeTicksRemaining;
        this.activeCompanionUuid = other.activeCompanionUuid;
        this.encounteredGojo = other.encounteredGojo;
    }
}
